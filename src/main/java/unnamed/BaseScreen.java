/*
 * Base for community screens: the constructor fixes a full-screen area, then carves a content
 * rectangle between a 25-pixel header and the soft-key bar. Subclasses add components with
 * addComponent, which makes the screen their listener, so component actions come back through
 * onItemAction and reach onAction. paint draws the header, then the components clipped to the
 * content rectangle, then the soft-key labels. update and onAction do nothing here and are meant
 * to be overridden. createTabs adds a two-tab bar whose selection follows its own commands.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

/**
 * 社区界面基类：顶部25像素标题栏，底部软键栏，中间为内容区；组件的动作转给onAction
 */
public class BaseScreen implements ItemActionListener {
	/** 标题栏高度 */
	private static final int HEADER_HEIGHT = 25;

	/**
	 * Copied once from GameCanvas when the screen is built.
	 */
	public int screenWidth = GameCanvas.screenWidth;
	/**
	 * Screen rectangle set by setMode; the header and content positions are derived from it.
	 */
	public int areaX;
	public int areaY;
	public int areaWidth;
	public int areaHeight;
	/**
	 * Content rectangle that paintBody clips every component to.
	 */
	public int contentX;
	public int contentY;
	public int contentWidth;
	public int contentHeight;
	/** 标题栏底边 */
	public int barBottom;
	/**
	 * Set on the Graphics before each component paints.
	 */
	public Font font = UiTheme.smallPlainFont;
	/**
	 * ViewComponent elements, painted in insertion order, so later ones draw over earlier ones.
	 */
	public Vector components = new Vector();
	public String[] labels;
	public int labelIndex;
	/** createTabs建立的标签栏 */
	private ListMenu tabs;

	public BaseScreen() {
		// Full-screen mode is applied before the content rectangle is derived; calling setMode
		// later does not recompute contentX, contentY, contentWidth or contentHeight.
		setMode((byte) 0);
		barBottom = HEADER_HEIGHT;
		contentX = areaX;
		contentY = areaY + HEADER_HEIGHT;
		contentWidth = areaWidth;
		// Example: a 320-pixel-high screen whose small font is 16 pixels high gives 320 - 25 - 20
		// = 275.
		contentHeight = areaHeight - HEADER_HEIGHT - softKeyBarHeight();
	}

	/**
	 * 0为全屏，1为屏幕中央的窗口
	 */
	public void setMode(byte mode) {
		int w = GameCanvas.screenWidth;
		int h = GameCanvas.screenHeight;
		if (mode == 1) {
			// Window mode example: a 240x320 screen gives a 210x106 area at (15, 107).
			areaWidth = w * 7 / 8;
			areaHeight = h / 3;
			areaX = (w - areaWidth) >> 1;
			areaY = (h - areaHeight) >> 1;
		} else {
			areaX = 0;
			areaY = 0;
			areaWidth = w;
			areaHeight = h;
		}
	}

	private static int softKeyBarHeight() {
		// Font height plus 4 pixels, so the labels that paintSoftKeys draws at y + 2 keep a
		// 2-pixel margin above and below.
		return UiTheme.smallPlainFont.getHeight() + 4;
	}

	public void addComponent(ViewComponent component) {
		// Registers this screen so that component actions reach onItemAction.
		component.listener = this;
		components.addElement(component);
	}

	public ListItem addLabel(String text, int height, int y, int x) {
		ListItem label = new ListItem(0, text, UiTheme.smallBoldFont);
		label.x = x;
		// Centres the label vertically in a band of the given height; for example, height 25 and a
		// 15-pixel label place it at y + 5.
		label.y = y + ((height - label.height) >> 1);
		addComponent(label);
		return label;
	}

	/**
	 * 两个标签：左右键切换，并以标签栏为source通知onAction
	 */
	public ListMenu createTabs(String left, String right, int y) {
		tabs = new ListMenu();
		tabs.highlightMode = false;
		// The left and right keys send command 0 or 1, which onItemAction uses as the tab index to
		// select.
		tabs.leftCommand = 0;
		tabs.rightCommand = 1;
		// Each tab takes half the content width, and the second starts where the first ends.
		int w = contentWidth >> 1;
		Button first = createTab(left, w);
		Button second = createTab(right, w);
		first.height = second.height = HEADER_HEIGHT;
		tabs.addItemNoLayout(first);
		second.x = w;
		tabs.addItemNoLayout(second);
		tabs.setBounds(contentX, y, contentWidth + 5, HEADER_HEIGHT);
		tabs.contentHeight = HEADER_HEIGHT;
		// The first tab starts selected.
		tabs.selectIndex(0);
		addComponent(tabs);
		return tabs;
	}

	/**
	 * 标签在一行中：上下键不移动标签栏的选择
	 */
	private static Button createTab(String text, int width) {
		return new Button(text, UiTheme.smallPlainFont, width) {
			public boolean isAtStart() {
				return false;
			}

			public boolean isAtEnd() {
				return false;
			}
		};
	}

	public void onItemAction(Object source, int command) {
		// Tab commands are tab indices, so selecting by command keeps the highlight in step; the
		// subclass still hears about the change through onAction.
		if (source == tabs) {
			tabs.selectIndex(command);
		}
		onAction(source, command);
	}

	public void onAction(Object source, int command) {
	}

	public void update() {
	}

	public void paint(Graphics g) {
		paintHeader(g);
		paintBody(g);
		// These two labels are fixed for every subclass that does not override paint.
		paintSoftKeys(g, "游戏", "返回");
	}

	public void paintHeader(Graphics g) {
		g.setColor(0x262425);
		g.fillRect(areaX, areaY, areaWidth, HEADER_HEIGHT);
		g.setColor(0x3F770A);
		// A 2-pixel line along the bottom edge of the header band.
		g.fillRect(areaX, areaY + HEADER_HEIGHT - 2, areaWidth, 2);
		// The title is the shared GameMain.title; when it is null, no text is drawn.
		if (GameMain.title != null) {
			g.setFont(UiTheme.smallBoldFont);
			g.setColor(0xffffff);
			GraphicsUtil.drawCenteredText(g, GameMain.title, areaX + (areaWidth >> 1), areaY + (HEADER_HEIGHT >> 1));
		}
	}

	public void paintBody(Graphics g) {
		g.setClip(contentX, contentY, contentWidth, contentHeight);
		for (int i = 0; i < components.size(); i++) {
			// The font is set again before each component, because a component's paint may change
			// it.
			g.setFont(font);
			((ViewComponent) components.elementAt(i)).paint(g);
		}
		// The clip is reset to the full screen so that the soft keys and any later drawing are not
		// cut off.
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	/**
	 * 底部软键栏：左右两个软键的文字
	 */
	public static void paintSoftKeys(Graphics g, String left, String right) {
		int h = softKeyBarHeight();
		// The bar always sits at the bottom of the screen, whatever areaY is, so screens in window
		// mode still show their soft keys there.
		int y = GameCanvas.screenHeight - h;
		g.setColor(0x262425);
		g.fillRect(0, y, GameCanvas.screenWidth, h);
		g.setFont(UiTheme.smallPlainFont);
		g.setColor(0xffffff);
		// A null label is skipped; for example, the OK-only popup passes null on the right.
		if (left != null) {
			g.drawString(left, 4, y + 2, Graphics.LEFT | Graphics.TOP);
		}
		if (right != null) {
			g.drawString(right, GameCanvas.screenWidth - 4, y + 2, Graphics.RIGHT | Graphics.TOP);
		}
	}
}
