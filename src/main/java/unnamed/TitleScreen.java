/*
 * Shows a full-screen black canvas with the MIDlet name from its app properties and a small prompt
 * below it. The first key of any kind clears showTitle and hands the display to the game screen
 * given at construction.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 标题画面：显示游戏名称，按任意键进入游戏菜单
 */
public final class TitleScreen extends Canvas {
	public boolean showTitle = true;
	private GameMIDlet midlet;
	private GameScreen screen;

	public TitleScreen(GameMIDlet midlet, GameScreen screen) {
		this.midlet = midlet;
		this.screen = screen;
		setFullScreenMode(true);
	}

	protected void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		// w >> 1 halves the width: on a 240x320 screen the name is centred at (120, 106) and the
		// prompt at (120, 213).
		GraphicsUtil.drawCenteredText(g, midlet.getAppProperty("MIDlet-Name"), w >> 1, h / 3);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		GraphicsUtil.drawCenteredText(g, "按任意键继续", w >> 1, h * 2 / 3);
	}

	protected void keyPressed(int keyCode) {
		showTitle = false;
		midlet.display.setCurrent(screen);
	}
}
