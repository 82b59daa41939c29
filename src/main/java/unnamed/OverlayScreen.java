/*
 * Screen whose paint draws the inherited header, then the body.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class OverlayScreen extends BaseScreen {
	
	public final void paint(Graphics g) {
        paintHeader(g);
        paintBody(g);
    }
}
