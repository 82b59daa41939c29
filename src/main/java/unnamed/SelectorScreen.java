/*
 * Screen that paints the header and a single white label from labels, right-aligned 9 pixels from
 * the right edge and centred vertically in the 25-pixel strip that ends at barBottom.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SelectorScreen extends BaseScreen {

	public final void paint(Graphics g) {
		paintHeader(g);
		int labelHeight = 25;
		int y = barBottom - labelHeight;
		int p = screenWidth - 9;
		g.setColor(0xffffff);
		int fh = g.getFont().getHeight();
		// Example: a font height of 15 gives an offset of (25 - 15) >> 1 = 5, so the text top sits
		// 5 pixels into the strip.
		g.drawString(labels[labelIndex], p, y + (labelHeight - fh >> 1), Graphics.RIGHT | Graphics.TOP);
	}
	
	public final void update() {
        // Key code 98 goes back before the base update can handle the key.
        if (engine.base.GameCanvas.keyCode == 98) {
        	GameMain.goBack();
        	return;
        }
        
        super.update();
	}
}
