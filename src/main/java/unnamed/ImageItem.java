/*
 * List item sized to its image that draws the whole image at its own x and y with no transform,
 * and draws nothing while visible is false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItem extends ListItem {
   private Image image;
   private int imageWidth;
   private int imageHeight;
   private boolean visible = true;

   public ImageItem(int imageId, Image image) {
      this.x = 0;
      this.image = image;
      this.width = this.imageWidth = image.getWidth();
      this.height = this.imageHeight = image.getHeight();
   }

   public final void drawContent(Graphics g) {
      if (this.visible) {
         g.drawRegion(this.image, 0, 0, this.imageWidth, this.imageHeight, 0, this.x, this.y, 0);
      }
   }
}
