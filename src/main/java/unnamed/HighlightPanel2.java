/*
 * A Panel that paints a 0xECECEC border first and then draws the regular Panel content over it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class HighlightPanel2 extends Panel {
    HighlightPanel2(int y, int width) {
        super(y, width);
    }

    public final void paint(Graphics g) {
        this.paintBorder(g, 0xECECEC);
        super.paint(g);
    }
}
