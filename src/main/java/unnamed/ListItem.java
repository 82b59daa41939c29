/*
 * Draws one line of text at (x, y) in its own colour, and optional font, as one entry of a list.
 * The highlighted, background and focused paints all go through drawContent. The focused one lends
 * the item white for a single draw over the box that paintBorder fills.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 列表中的一项：在(x, y)绘制一行文字
 */
public class ListItem extends ViewComponent {
	public int x;
	public int y;
	public int width;
	public int height;
	public String text;
	public int color;
	public Font itemFont;
	public ListMenu owner;

	public ListItem() {
	}

	public ListItem(String text) {
		this.text = text;
	}

	public ListItem(int color, String text) {
		this.color = color;
		this.text = text;
	}

	/**
	 * Only this constructor measures the text, so paintBorder fills a box that fits it; the other
	 * constructors leave width and height at 0, and the fill then covers nothing.
	 */
	public ListItem(int color, String text, Font font) {
		this(color, text);
		this.itemFont = font;
		this.width = font.stringWidth(text);
		this.height = font.getHeight();
	}

	public void paint(Graphics g) {
		if (text != null) {
			// With no font of its own the item draws in whatever font the Graphics last held.
			if (itemFont != null) {
				g.setFont(itemFont);
			}
			g.setColor(color);
			g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
		}
	}

	public void drawContent(Graphics g) {
		paint(g);
	}

	public void paintHighlighted(Graphics g) {
		drawContent(g);
	}

	public void paintBackground(Graphics g) {
		drawContent(g);
	}

	/**
	 * 选中项画在paintBorder填充的底色上，文字用白色
	 */
	public void paintFocusedBackground(Graphics g) {
		// The item's colour is saved and put back after the draw, so the white lasts for this one
		// paint only.
		int c = color;
		color = 0xffffff;
		drawContent(g);
		color = c;
	}

	public void paintBorder(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	public void layout() {
	}

	public boolean isAtStart() {
		return true;
	}

	public boolean isAtEnd() {
		return true;
	}
}
