/*
 * Row with an optional label on the left and a bordered value box to its right; text is centered
 * in the box and clipped to it. The constructor derives the box position and width from the
 * label's measured width.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelValueItem extends BorderedItem {
   public String label;
   private byte labelGap = 4;
   /**
    * Holds the label's fixed left offset of 5 px, not its measured width.
    */
   private int labelWidth;
   public int valueX;
   public int valueWidth;

   /**
    * Also resizes the whole item so that it ends at the box's right edge.
    */
   public final void setValueWidth(int w) {
      this.valueWidth = w;
      this.width = this.valueX + this.valueWidth;
   }

   /**
    * With a label, valueWidth = width - label width - gap - 10 and valueX = 5 + label width + gap,
    * which leaves 5 px on each side; width 100 and a 30 px label give valueX 39 and valueWidth 56.
    * Without a label the box runs from 5 to 95.
    */
   public LabelValueItem(String label, Font font, int width) {
      this.x = 0;
      this.label = label;
      this.width = width;
      this.itemFont = font;
      if (label != null) {
         int labelW = font.stringWidth(label);
         this.valueWidth = width - labelW - this.labelGap - 10;
         this.labelWidth = 5;
         this.valueX = this.labelWidth + labelW + this.labelGap;
      } else {
         this.valueWidth = width - 10;
         this.valueX = 5;
      }

      this.height = font.getHeight() + 4;
   }

   public final void drawContent(Graphics g) {
      if (this.itemFont != null) {
         g.setFont(this.itemFont);
      }

      if (this.label != null) {
         g.setColor(0);
         g.drawString(this.label, this.x + this.labelWidth, this.y + 3, 0);
      }

      // The clip keeps long values inside the box, and restoring it stops the clip from carrying
      // over into later rows.
      GraphicsUtil.saveClip(g);
      g.setClip(this.x + this.valueX, this.y, this.valueWidth, this.height);
      g.setColor(UiTheme.accentColors[0]);
      if (this.text != null) {
         g.drawString(this.text, this.x + this.valueX + (this.valueWidth >> 1), this.y + 2, Graphics.TOP | Graphics.HCENTER);
      }

      GraphicsUtil.restoreClip(g);
   }

   public final void paintBackground(Graphics g) {
      g.setColor(16777215);
      g.fillRect(this.x + this.valueX, this.y, this.valueWidth, this.height);
      g.setColor(13158600);
      g.drawRect(this.x + this.valueX, this.y, this.valueWidth - 1, this.height - 1);
      this.drawContent(g);
   }

   public final void paintFocusedBackground(Graphics g) {
      g.setColor(16777215);
      g.fillRect(this.x + this.valueX, this.y, this.valueWidth, this.height);
      g.setColor(4158986);
      g.drawRect(this.x + this.valueX, this.y, this.valueWidth - 1, this.height - 1);
      g.drawRect(this.x + this.valueX + 1, this.y + 1, this.valueWidth - 3, this.height - 3);
      this.drawContent(g);
   }

   public final void paintBorder(Graphics g, int color) {
   }
}
