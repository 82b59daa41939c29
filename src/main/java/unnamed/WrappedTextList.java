/*
 * ListMenu for read-only wrapped text: each wrapped line is one row, no row is selectable, and
 * keys scroll the content in 4 px steps instead of moving a selection.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public final class WrappedTextList extends ListMenu {
   private boolean useGameKeys = true;

   /**
    * Replaces ListMenu.update completely, so neither handleKeys nor the active check runs. UP and
    * DOWN scroll only when the content overflows, and wrapAtStart or wrapAtEnd decides whether the
    * ends wrap.
    */
   public final void update() {
      int action = engine.base.GameCanvas.action;
      if (this.useGameKeys) {
         action = engine.base.GameCanvas.gameAction;
      }

      switch(action) {
      case Canvas.UP:
         if (this.needsScroll) {
            this.scrollOffset = ScrollBarUtil.computeScrollOffset(this.wrapAtStart, this.scrollOffset, -4, this.viewHeight, this.contentHeight);
         }
         return;
      case Canvas.LEFT:
      case Canvas.RIGHT:
         // Reads GameCanvas.action here whatever useGameKeys is set to.
         if (engine.base.GameCanvas.action == Canvas.LEFT) {
            --this.selectedIndex;
         } else if (engine.base.GameCanvas.action == Canvas.RIGHT) {
            ++this.selectedIndex;
         }

         this.refreshSelection();
         return;
      case Canvas.DOWN:
         if (this.needsScroll) {
            this.scrollOffset = ScrollBarUtil.computeScrollOffset(this.wrapAtEnd, this.scrollOffset, 4, this.viewHeight, this.contentHeight);
         }
         return;
      case Canvas.FIRE:
         if (this.listener != null) {
            // Reports FIRE to the listener together with the current selectedIndex.
            this.listener.onItemAction(this, this.selectedIndex);
         }
         break;
      default:
         break;
      }

   }

   public static final WrappedTextList createWrapped(String text, int textAreaWidth, Font font) {
      WrappedTextList list = new WrappedTextList();
      list.font = font;
      String[] lines = GraphicsUtil.wrapText(text, font, textAreaWidth);

      for(int i = 0; i < lines.length; ++i) {
         ListItem item = list.appendText(lines[i]);
         item.itemFont = font;
      }

      return list;
   }

   /**
    * Wraps with the small font, but the rows are measured with the list's own font,
    * UiTheme.defaultFont.
    */
   public static final WrappedTextList createSmallWrapped(String text, int textAreaWidth) {
      WrappedTextList list = new WrappedTextList();
      String[] lines = GraphicsUtil.wrapText(text, UiTheme.smallPlainFont, textAreaWidth);

      for(int i = 0; i < lines.length; ++i) {
         list.appendTextWithValue(lines[i], 0);
      }

      return list;
   }

   public WrappedTextList() {
      this.initComponent();
      this.highlightMode = false;
      this.keyEnabled = false;
      // A separate, empty selectable list keeps the rows unselectable, so paint never marks one as
      // selected.
      this.selectableItems = new Vector();
      this.font = UiTheme.defaultFont;
      this.keyEnabled = false;
   }
}
