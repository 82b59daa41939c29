package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Header panel drawn on a light grey background.
 */
final class CommentHeader extends Panel {
    CommentHeader(int y, int width) {
        super(y, width);
    }
    
    public final void paint(Graphics g) {
    	paintBorder(g,0xECECEC);
    	super.paint(g);
    }
}
