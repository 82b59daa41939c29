/*
 * Header panel for the ranking screen: it paints a border in a fixed colour and then the panel's
 * own content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class RankingHeader extends Panel {
	
	RankingHeader(int top, int width) {
		super(top, width);
	}

	public final void paint(Graphics g) {
		paintBorder(g, 15527148);
		super.paint(g);
	}
}
