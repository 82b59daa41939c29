/*
 * Text button that draws its label centered inside its own fill from the two background hooks,
 * with colors picked by highlighted; drawContent and paintBorder draw nothing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Button extends BorderedItem {
   public boolean highlighted = true;

   /**
    * Width is the label width plus 24 px of padding and height is the font height plus 4, so a 40
    * px label gives a button 64 px wide.
    */
   public Button(String label, Font font) {
      this.text = label;
      this.itemFont = font;
      int textWidth = font.stringWidth(label);
      this.height = this.itemFont.getHeight() + 4;
      this.width = textWidth + 10 + 10 + 4;
   }

   /**
    * Narrower variant with 8 px of horizontal padding: the same 40 px label gives a width of 48.
    */
   public static Button createButton(String text, Font font) {
      int textWidth = font.stringWidth(text);
      Button b = new Button(text, font);
      b.width = textWidth + 2 + 2 + 4;
      return b;
   }

   public Button(String text, Font font, int width) {
      this(text, font);
      this.width = width;
   }

   public void drawContent(Graphics g) {
   }

   public final void paintBackground(Graphics g) {
      if (this.itemFont != null) {
         g.setFont(this.itemFont);
      }

      g.setColor(14013909);
      g.fillRect(this.x, this.y, this.width, this.height);
      if (this.highlighted) {
         g.setColor(4158986);
      } else {
         g.setColor(6323083);
      }

      // Passes the item's center point, from half the width and half the height, to
      // GraphicsUtil.drawCenteredText.
      GraphicsUtil.drawCenteredText(g, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
   }

   public final void paintFocusedBackground(Graphics g) {
      if (this.itemFont != null) {
         g.setFont(this.itemFont);
      }

      // The fill and then the text color both depend on highlighted, so an unhighlighted button is
      // drawn with a different pair of colors.
      if (this.highlighted) {
         g.setColor(4158986);
      } else {
         g.setColor(9868950);
      }

      g.fillRect(this.x, this.y, this.width, this.height);
      if (this.highlighted) {
         g.setColor(16777215);
      } else {
         g.setColor(6323083);
      }

      GraphicsUtil.drawCenteredText(g, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
   }

   public final void paintBorder(Graphics g, int color) {
   }
}
