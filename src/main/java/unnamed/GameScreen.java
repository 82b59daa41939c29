/*
 * The game's menu screen. It joins what the suite has beside the game itself: the community
 * (GameFacade), help and about (AboutScreen), more games (BrowserLaunchThread), the music
 * (SoundPlayer) and exit. PeriodicTimer ticks it through onKey(7, 0); keys arrive as onKey(1, key).
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import engine.base.GameCanvas;

/**
 * 游戏菜单
 */
public final class GameScreen extends Canvas {
	/**
	 * The order matches select's cases: 0 community, 1 help, 2 about, 3 more games, 4 music, 5
	 * exit.
	 */
	private static final String[] MENU = { "游戏社区", "帮助", "关于", "更多游戏", "音乐", "退出" };
	private GameMIDlet midlet;
	private AboutScreen about;
	private SoundPlayer sound;
	/**
	 * Whether music should play; item 4 toggles it, and showNotify checks it.
	 */
	private boolean musicOn = true;
	/** 0菜单，1帮助，2关于 */
	private int page;
	private int selected;

	public GameScreen(GameMIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		about = new AboutScreen(getWidth(), getHeight());
		sound = new SoundPlayer(1, new String[] { "res/music.mid" });
		addCommand(new Command("退出", Command.EXIT, 1));
		setCommandListener(midlet);
		// Starts the timer with a period of 100; each tick arrives as onKey(7, 0) and only
		// repaints.
		PeriodicTimer.start(this, 100);
	}

	static MIDlet getMidlet(GameScreen screen) {
		return screen.midlet;
	}

	protected void showNotify() {
		if (musicOn) {
			// Resumes the music when the canvas becomes visible, but only if it is enabled.
			sound.play(0, 0);
		}
	}

	public void hideNotify() {
		sound.stopMidi();
	}

	protected void keyPressed(int keyCode) {
		onKey(1, keyCode);
	}

	/**
	 * @param event
	 *            7为定时刷新，1为按键
	 */
	public void onKey(int event, int keyCode) {
		if (event == 7) {
			repaint();
			return;
		}
		// The soft keys map to action 0 so they never match UP, DOWN or FIRE and are handled by
		// their key codes.
		int action = keyCode == GameCanvas.softKeyLeft || keyCode == GameCanvas.softKeyRight ? 0 : getGameAction(keyCode);
		if (page != 0) {
			// Help and about share aboutScroll, while the scroll limit depends on the page; the
			// right soft key returns to the menu.
			int max = page == 1 ? about.helpMaxScroll : about.aboutMaxScroll;
			if (action == UP && about.aboutScroll > 0) {
				about.aboutScroll--;
			} else if (action == DOWN && about.aboutScroll < max) {
				about.aboutScroll++;
			} else if (keyCode == GameCanvas.softKeyRight) {
				page = 0;
			}
		} else if (action == UP) {
			// Wraps around: UP from item 0 gives 5, and DOWN from item 5 gives 0.
			selected = (selected + MENU.length - 1) % MENU.length;
		} else if (action == DOWN) {
			selected = (selected + 1) % MENU.length;
		} else if (action == FIRE || keyCode == GameCanvas.softKeyLeft) {
			select();
		}
		repaint();
	}

	private void select() {
		switch (selected) {
		case 0:
			// Starts the community on top of this canvas.
			GameFacade.init(midlet);
			GameFacade.start(midlet);
			break;
		case 1:
		case 2:
			// The page numbers equal item indices 1 and 2, and scrolling restarts at the top.
			page = selected;
			about.aboutScroll = 0;
			break;
		case 3:
			new BrowserLaunchThread(this).start();
			break;
		case 4:
			musicOn = !musicOn;
			if (musicOn) {
				sound.play(0, 0);
			} else {
				sound.stopMidi();
			}
			break;
		// Item 5 exits.
		default:
			midlet.exit();
		}
	}

	protected void paint(Graphics g) {
		if (page == 1) {
			about.paintHelp(g);
			return;
		}
		if (page == 2) {
			about.paintAbout(g);
			return;
		}
		int w = getWidth();
		int h = getHeight();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		g.setFont(UiTheme.baseFont);
		int lineHeight = UiTheme.baseFont.getHeight() + 8;
		// Centres the menu; for example, a 320-pixel-high screen with a 20-pixel line and 6 items
		// gives top 100.
		int top = (h - lineHeight * MENU.length) >> 1;
		for (int i = 0; i < MENU.length; i++) {
			// The music item shows its on or off state.
			String text = i == 4 ? MENU[i] + (musicOn ? ":开" : ":关") : MENU[i];
			if (i == selected) {
				g.setColor(0x3F760A);
				// The highlight spans the middle two-thirds of the width.
				g.fillRect(w / 6, top + i * lineHeight, w * 2 / 3, lineHeight - 2);
			}
			g.setColor(0xffffff);
			GraphicsUtil.drawCenteredText(g, text, w >> 1, top + i * lineHeight + (lineHeight >> 1));
		}
		g.setFont(UiTheme.smallPlainFont);
		g.drawString("选择", 4, h - 2, Graphics.LEFT | Graphics.BOTTOM);
	}
}
