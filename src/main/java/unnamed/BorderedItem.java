/*
 * Base for list items with a plain and a focused look: paint chooses between them by active, and
 * subclasses override paintBackground, paintFocusedBackground and paintBorder, which ListMenu also
 * calls directly when not in highlight mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BorderedItem extends ListItem {
   /**
    * When true, paint takes the border and focused-background path.
    */
   public boolean active;

   public void paintBackground(Graphics g) {
      g.setColor(14013909);
      g.fillRect(this.x, this.y, this.width, this.height);
      this.drawContent(g);
   }

   public void paintFocusedBackground(Graphics g) {
      g.setColor(4158986);
      g.fillRect(this.x, this.y, this.width, this.height);
      this.drawContent(g);
   }

   public void paintBorder(Graphics g, int color) {
      g.setColor(4158986);
      g.fillRect(this.x, this.y, this.width, this.height);
   }

   public final void paint(Graphics g) {
      if (this.active) {
         this.paintBorder(g, this.color);
         this.paintFocusedBackground(g);
         this.drawContent(g);
      } else {
         this.paintBackground(g);
         this.drawContent(g);
      }

   }
}
