/*
 * Panel that paints a light grey background under its content; PlayerNewsScreen uses it for its
 * header.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class StatusItem
        extends Panel
{
    StatusItem(int y, int width)
    {
        super(y, width);
    }

    public final void paint(Graphics g)
    {
        paintBorder(g, 0xececec);
        
        super.paint(g);
    }
}
