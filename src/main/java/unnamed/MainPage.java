package unnamed;

import javax.microedition.lcdui.Graphics;

final class MainPage extends DynamicsScreen {
	
	public final void paint2(Graphics g) {
		paintHeader(g);
		paintBody(g);
	}
}
