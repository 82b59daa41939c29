/*
 * Panel that paints a border in a fixed colour before its normal contents.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class HighlightPanel extends Panel {
  HighlightPanel(int y, int width) {
    super(y, width);
  }
  
  public final void paint(Graphics g) {
    paintBorder(g, 15527148);
    super.paint(g);
  }
}
