/*
 * Paints a text button in two states from the same fields: paintFocused fills with 4158986 and
 * writes the text in 16777215, while drawContent fills with 14013909 and writes the text in
 * 4158986.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ButtonItem extends Button {
    public ButtonItem(String text, Font font, int width) {
        super(text, font, width);
    }

    public final void paintFocused(Graphics g) {
        // With no itemFont the Graphics keeps whichever font was last set on it.
        if (this.itemFont != null) {
            g.setFont(this.itemFont);
        }
        g.setColor(4158986);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(16777215);
        // Centres the text on the button's midpoint using right shifts, e.g. x 10 and width 60
        // give a centre x of 40.
        GraphicsUtil.drawCenteredText(g, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
    }

    public final void drawContent(Graphics g) {
        if (this.itemFont != null) {
            g.setFont(this.itemFont);
        }
        g.setColor(14013909);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(4158986);
        GraphicsUtil.drawCenteredText(g, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
    }
}
