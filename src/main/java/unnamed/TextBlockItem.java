/*
 * Focusable box that wraps its text into a nested WrappedTextList that scrolls inside the row; the
 * owning ListMenu moves focus on only when the inner list reports its top or its bottom.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextBlockItem extends BorderedItem {
   private WrappedTextList textBlock;

   public TextBlockItem(int w, int h) {
      this.width = w;
      this.height = h;
   }

   /**
    * Needs owner set, meaning the item is already in a ListMenu, because the font comes from
    * owner.font. Lines wrap 9 px narrower than the item (2 px insets plus 5 px for the inner
    * scroll bar). The inner bounds are taken from x and y at this point, so the item must be
    * positioned first. A null string drops the text block but keeps the old text.
    */
   public final void setText(String str) {
      if (str == null) {
         this.textBlock = null;
      } else {
         this.text = str;
         this.textBlock = WrappedTextList.createWrapped(str, this.width - 5 - 2 - 2, this.owner.font);
         this.textBlock.setBounds(this.x + 2, this.y + 2, this.width - 2 - 2, this.height - 2 - 2);
      }
   }

   public final void drawContent(Graphics g) {
      if (this.textBlock != null) {
         g.setColor(0);
         this.textBlock.paint(g);
      }

   }

   public final void paintBackground(Graphics g) {
      g.setColor(16777215);
      g.fillRect(this.x + 2, this.y + 2, this.width - 2 - 2, this.height - 2 - 2);
      g.setColor(13158600);
      g.drawRect(this.x + 2, this.y + 2, this.width - 2 - 2 - 1, this.height - 2 - 2 - 1);
      this.drawContent(g);
   }

   public final void paintFocusedBackground(Graphics g) {
      GraphicsUtil.drawGradient(g, UiTheme.gradientColors[0], this.x + 2, this.y + 2, this.width - 2 - 2, this.height - 2 - 2);
      g.setColor(16777215);
      g.fillRect(this.x + 2, this.y + 2, this.width - 2 - 2, this.height - 2 - 2);
      g.setColor(4158986);
      g.drawRect(this.x + 2, this.y + 2, this.width - 2 - 2 - 1, this.height - 2 - 2 - 1);
      g.drawRect(this.x + 2 + 1, this.y + 2 + 1, this.width - 2 - 2 - 3, this.height - 2 - 2 - 3);
      this.drawContent(g);
   }

   /**
    * Passes key input on so the inner text scrolls; ListMenu.handleKeys calls this before
    * moveSelection.
    */
   public final void layout() {
      if (this.textBlock != null) {
         this.textBlock.update();
      }

   }

   /**
    * True when there is nothing left to scroll, which lets focus leave the item.
    */
   public final boolean isAtEnd() {
      return this.textBlock != null && this.textBlock.needsScroll ? this.textBlock.isAtBottom() : true;
   }

   public final boolean isAtStart() {
      return this.textBlock != null && this.textBlock.needsScroll ? this.textBlock.isAtTop() : true;
   }
}
