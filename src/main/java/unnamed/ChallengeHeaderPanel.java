/*
 * Panel that paints its border in one fixed colour first, so Panel's own painting is drawn over
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ChallengeHeaderPanel extends Panel {
    ChallengeHeaderPanel(int top, int width) {
        super(top, width);
    }

    @Override
    public final void paint(Graphics g) {
        paintBorder(g, 15527148);
        super.paint(g);
    }
}
