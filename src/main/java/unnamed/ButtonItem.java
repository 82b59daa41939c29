package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ButtonItem extends Button {
    public final void paintFocused(Graphics g) {
        if (this.font != null) {
            g.setFont(this.font);
        }
        g.setColor(4158986);
        g.fillRect(this.left, this.top, this.width, this.height);
        g.setColor(16777215);
        GraphicsUtil.drawCenteredText(g, this.text, this.left + (this.width >> 1), this.top + (this.height >> 1));
    }

    public final void paint(Graphics g) {
        if (this.font != null) {
            g.setFont(this.font);
        }
        g.setColor(14013909);
        g.fillRect(this.left, this.top, this.width, this.height);
        g.setColor(4158986);
        GraphicsUtil.drawCenteredText(g, this.text, this.left + (this.width >> 1), this.top + (this.height >> 1));
    }
}
