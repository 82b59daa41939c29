package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RankItem extends ListItem {
	
	/**
	 * The content of this ranking item.
	 */
	public WrappedTextList content;
	
	/** Space at the left side of the content text. */
	private int leftPad = 9;
	
	/** Space at the right side of the content text. */
	private int gap = 4;
	
	/**
	 * The inner margin of the content text from the top or bottom
	 */
	private int innerPad = 3;

	public final void layout(WrappedTextList list) {
		content = list;
		list.resetViewport();
		height = (content == null ? 0 : content.height) + innerPad + innerPad;
		int left = leftPad;
		list.setHeight(height);
		list.setBounds(left, y + (height - list.contentHeight >> 1), width - left - gap, height);
	}

	public final void paint(Graphics g) {
		super.paint(g);
		content.top = y + (height - content.contentHeight >> 1);
		content.paintContent(g);
	}
}
