/*
 * Static helpers shared by the screens: a clip save and restore stack, range tests, centred text,
 * wrapping and truncation, gradients and greyscale copies, list pager rows, time and URL
 * formatting, and a record store of unread message IDs. The clip stack is one static Vector, so
 * saveClip and restoreClip must be paired in nesting order. Each message-index method opens and
 * closes the record store within the call and logs failures instead of throwing.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * 绘图、文字、分页行与消息记录的工具方法
 */
public final class GraphicsUtil {
	/** 记录未读消息ID的RMS库 */
	private static final String MESSAGE_STORE = "msgIndex";
	/** 协议中的分隔符 */
	private static final String SPECIAL_CHARS = "|\n\r";
	/**
	 * Stack of {x, y, w, h} arrays; restoreClip pops the most recent one.
	 */
	private static Vector clips = new Vector();

	public static void log(String s) {
		System.out.println(s);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	public static void saveClip(Graphics g) {
		clips.addElement(new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() });
	}

	public static void restoreClip(Graphics g) {
		// An empty stack leaves the clip unchanged.
		if (clips.size() > 0) {
			int[] c = (int[]) clips.lastElement();
			clips.removeElementAt(clips.size() - 1);
			g.setClip(c[0], c[1], c[2], c[3]);
		}
	}

	/**
	 * [y, y+h)是否与可见区[offset, offset+viewH)相交
	 */
	public static boolean intersects(int offset, int viewH, int y, int h) {
		// Half-open test: for example, offset 100, viewH 50 and y 150 touch but do not intersect.
		return y < offset + viewH && y + h > offset;
	}

	public static boolean isInRange(int v, int h) {
		// Inclusive at both ends.
		return v >= 0 && v <= h;
	}

	public static void drawCenteredText(Graphics g, String s, int cx, int cy) {
		// Anchored at the top, half the font height above cy, so the text is vertically centred on
		// cy.
		g.drawString(s, cx, cy - (g.getFont().getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * 从color渐变到白色
	 */
	public static void drawGradient(Graphics g, int color, int x, int y, int w, int h) {
		for (int i = 0; i < h; i++) {
			// Each channel moves linearly from its value toward 255 by i/h per row, so the last
			// row stops short of white; for example, channel 0 over h 4 gives 0, 63, 127 and 191.
			int r = ((color >> 16) & 0xff) + ((0xff - ((color >> 16) & 0xff)) * i) / h;
			int gr = ((color >> 8) & 0xff) + ((0xff - ((color >> 8) & 0xff)) * i) / h;
			int b = (color & 0xff) + ((0xff - (color & 0xff)) * i) / h;
			g.setColor(r, gr, b);
			g.drawLine(x, y + i, x + w - 1, y + i);
		}
	}

	public static void fillRect(Graphics g, int color, int x, int y, int w, int h) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/**
	 * @return 图片，取不到时为null
	 */
	public static Image loadImage(String path) {
		try {
			// Any failure, such as a missing resource or bad data, returns null.
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return 灰色的副本
	 */
	public static Image adjustImage(Image img) {
		if (img == null) {
			return null;
		}
		int w = img.getWidth();
		int h = img.getHeight();
		int[] rgb = new int[w * h];
		img.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int i = 0; i < rgb.length; i++) {
			int p = rgb[i];
			// Grey is the plain mean of R, G and B; alpha is kept, and createRGBImage is told to
			// use it.
			int grey = (((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff)) / 3;
			rgb[i] = (p & 0xff000000) | (grey << 16) | (grey << 8) | grey;
		}
		return Image.createRGBImage(rgb, w, h, true);
	}

	/**
	 * 按宽度与换行符把文字分成多行
	 */
	public static String[] wrapText(String s, Font font, int width) {
		Vector lines = new Vector();
		if (s == null) {
			s = "";
		}
		int start = 0;
		int lineWidth = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A newline ends a line, so "a\n" yields "a" followed by an empty last line.
			if (c == '\n') {
				lines.addElement(s.substring(start, i));
				start = i + 1;
				lineWidth = 0;
				continue;
			}
			int cw = font.charWidth(c);
			// Breaks before a character that would overflow, but never leaves a line empty, so a
			// single character wider than width still gets a line of its own.
			if (lineWidth + cw > width && i > start) {
				lines.addElement(s.substring(start, i));
				start = i;
				lineWidth = 0;
			}
			lineWidth += cw;
		}
		// The rest is always added, so an empty string gives one empty line.
		lines.addElement(s.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * @return 截到宽度以内的一行
	 */
	public static String wrapText(String s, int width, Font font) {
		if (s == null) {
			return "";
		}
		int end = s.indexOf('\n');
		String line = end < 0 ? s : s.substring(0, end);
		// The text is returned unchanged only when it is one line and fits; otherwise characters
		// are dropped from the end until the text plus "..." fits, which may leave only "...".
		if (end < 0 && font.stringWidth(line) <= width) {
			return line;
		}
		while (line.length() > 0 && font.stringWidth(line + "...") > width) {
			line = line.substring(0, line.length() - 1);
		}
		return line + "...";
	}

	public static void appendText(WrappedTextList list, String s, int width) {
		String[] lines = wrapText(s, list.font, width);
		for (int i = 0; i < lines.length; i++) {
			list.appendTextWithValue(lines[i], 0);
		}
	}

	/**
	 * 没有数据时列表中的一行
	 */
	public static ListItem createEmptyItem(int width, byte pad) {
		ButtonItem item = new ButtonItem("暂无数据", UiTheme.smallPlainFont, width);
		// The padding is added both above and below.
		item.height += pad << 1;
		return item;
	}

	/**
	 * 列表最后一行：页码与可选的"上一页"/"下一页"
	 */
	public static void addPager(ListMenu list, int screenWidth, int pageCount, int page) {
		RankItem row = new RankItem();
		row.width = list.viewWidth;
		WrappedTextList content = new WrappedTextList();
		content.font = UiTheme.smallPlainFont;
		content.paddingTop = 2;
		content.paddingBottom = 2;
		content.clipEnabled = false;
		row.layout(content);
		// For example, page 2 of 3 shows the page text and both links, while page 1 of 1 shows
		// only the page text.
		content.appendTextWithValue("第" + page + "/" + pageCount + "页", 0);
		ListItem prev = null;
		if (page > 1) {
			prev = content.appendCenteredText("上一页");
			content.selectableItems.addElement(prev);
		}
		if (page < pageCount) {
			ListItem next = content.appendCenteredText("下一页");
			content.selectableItems.addElement(next);
			if (prev != null) {
				// With both links, the previous link sits to the left of the next one with a gap
				// of one twenty-fourth of the screen width; a 240-pixel screen gives 10.
				prev.x = next.x - prev.width - (screenWidth / 24);
			}
		}
		row.layout(content);
		list.appendItem(row);
		row.layout(content);
	}

	/**
	 * @param s 1970年以来的毫秒数
	 */
	public static String formatTime(String s) {
		try {
			Calendar c = Calendar.getInstance();
			// Parses milliseconds and formats local time as year-month-day hour:minute; text that
			// is not a number is returned as it is.
			c.setTime(new Date(Long.parseLong(s)));
			return c.get(Calendar.YEAR) + "-" + twoDigits(c.get(Calendar.MONTH) + 1) + "-"
					+ twoDigits(c.get(Calendar.DAY_OF_MONTH)) + " " + twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":"
					+ twoDigits(c.get(Calendar.MINUTE));
		} catch (Exception e) {
			return s;
		}
	}

	private static String twoDigits(int v) {
		// Pads 0 to 9 with a leading zero.
		return v < 10 ? "0" + v : String.valueOf(v);
	}

	/**
	 * URL编码(UTF-8)
	 */
	public static String encode(String s) {
		StringBuffer sb = new StringBuffer();
		try {
			byte[] bytes = s.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				int b = bytes[i] & 0xff;
				// Unreserved characters stay as they are; every other UTF-8 byte becomes %XX in
				// upper case, so a space becomes %20.
				if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_'
						|| b == '.' || b == '~') {
					sb.append((char) b);
				} else {
					sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
				}
			}
		} catch (Exception e) {
		}
		// On failure, such as a null string, whatever was built is returned, which for null is
		// empty.
		return sb.toString();
	}

	public static boolean containsSpecialChars(String s) {
		// True if a bar, newline or carriage return appears, since these separate fields and lines
		// in the reply format.
		for (int i = 0; i < SPECIAL_CHARS.length(); i++) {
			if (s.indexOf(SPECIAL_CHARS.charAt(i)) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return 未读消息ID到记录号(Integer)的表
	 */
	public static Hashtable loadMessageIndex() {
		Hashtable index = new Hashtable();
		try {
			// Creates the store if it is absent; each record holds one message ID in UTF-8.
			RecordStore store = RecordStore.openRecordStore(MESSAGE_STORE, true);
			RecordEnumeration e = store.enumerateRecords(null, null, false);
			while (e.hasNextElement()) {
				int recordId = e.nextRecordId();
				// When an ID is stored twice, the last record number read wins.
				index.put(new String(store.getRecord(recordId), "UTF-8"), new Integer(recordId));
			}
			e.destroy();
			store.closeRecordStore();
		} catch (Exception e) {
			// On failure, the part of the table read so far is returned.
			log("loadMessageIndex: " + e);
		}
		return index;
	}

	public static void markUnread(String id) {
		// Reads the whole index first, so an ID already present is not added again.
		if (loadMessageIndex().containsKey(id)) {
			return;
		}
		try {
			RecordStore store = RecordStore.openRecordStore(MESSAGE_STORE, true);
			byte[] data = id.getBytes("UTF-8");
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			log("markUnread: " + e);
		}
	}

	public static void deleteMessage(int recordId) {
		try {
			RecordStore store = RecordStore.openRecordStore(MESSAGE_STORE, true);
			store.deleteRecord(recordId);
			store.closeRecordStore();
		} catch (Exception e) {
			// Deleting an unknown record id is logged, not thrown.
			log("deleteMessage: " + e);
		}
	}
}
