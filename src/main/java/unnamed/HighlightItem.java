/*
 * Panel that paints a light grey background before its normal content; ChatTarget uses it for its
 * header.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class HighlightItem
        extends Panel
{
    HighlightItem(int y, int width)
    {
        super(y, width);
    }

    // 重定义paint绘制一个背景
    public final void paint(Graphics g)
    {
        paintBorder(g, 0xececec);
        
        super.paint(g);
    }
}
