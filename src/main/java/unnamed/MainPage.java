/*
 * Dynamics screen whose paintHeaderAndBody draws the header first, then the body.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MainPage extends DynamicsScreen {
	
	public final void paintHeaderAndBody(Graphics g) {
		paintHeader(g);
		paintBody(g);
	}
}
