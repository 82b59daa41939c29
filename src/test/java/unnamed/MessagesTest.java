package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The message list (screen 6) and a message's screen (16). MessageListScreen keeps the loaded page
 * in a static cache that only turning a page or emptying one reloads, and the server marks messages
 * read once served, so the tests run in name order as one story over the box of user 1001: the
 * seed's three messages (ids 3 and 2 unread, 1 read) and eight more unread ones (ids 5..12, 来信1..8)
 * sent before the first load, which make two pages. From d on, the list shows page 2.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagesTest extends EmulatorTestBase {
	private static final String UNREAD = "(未读)";

	@BeforeClass
	public static void startCommunity() throws Exception {
		start("unnamed.MainMidlet");
		try {
			RecordStore.deleteRecordStore("msgIndex");
		} catch (RecordStoreNotFoundException e) {
			// no unread ids kept from an earlier run
		}
		for (int i = 1; i <= 8; i++) {
			ask("1005", "send", "&to=1001&text=" + enc("来信" + i));
		}
	}

	@Test
	public void a_listPagesMessagesAndMarksUnreadOnes() throws Exception {
		MessageListScreen screen = openMessages();
		assertEquals(11, screen.msgList.items.size());
		assertEquals("夜行侠|时间:" + time(timeOf("来信8")) + "|" + UNREAD + "|来信8|查看|回复|删除", rowText(screen, 0));
		assertEquals("小飞侠|时间:" + time("1734200000000") + "|" + UNREAD + "|我向你发起了挑战,快来应战|查看|回复|删除",
				rowText(screen, 8));
		assertEquals("第1/2页|下一页", rowText(screen, 10));
		assertTrue(GraphicsUtil.loadMessageIndex().containsKey("3"));
		assertTrue(GraphicsUtil.loadMessageIndex().containsKey("2"));

		turnPage(screen, "下一页");
		assertEquals("蓝天雄鹰|时间:" + time("1734000000000") + "|今晚一起玩吗?|查看|删除", rowText(screen, 0));
		assertEquals("第2/2页|上一页", rowText(screen, 1));
		assertFalse(GraphicsUtil.loadMessageIndex().containsKey("1"));
	}

	@Test
	public void b_unreadMessageStaysUnreadOnLaterVisitsUntilViewed() throws Exception {
		MessageListScreen screen = openMessages();
		reloadFirstPage(screen);
		assertTrue(serverReply("messages", "&page=1&size=10").contains("|我向你发起了挑战,快来应战|1734200000000|0"));
		assertTrue(rowText(screen, find(screen, "小飞侠")).contains(UNREAD + "|我向你发起了挑战"));
		assertTrue(rowText(screen, find(screen, "云中飞燕")).contains(UNREAD + "|谢谢你的建议|查看|回复|删除"));

		choose(screen, find(screen, "云中飞燕"), "查看");
		press(FIRE);
		assertTrue(screen() instanceof MessageDetailScreen);
		assertFalse(GraphicsUtil.loadMessageIndex().containsKey("2"));
		press(SOFT_RIGHT);
		screen = (MessageListScreen) screen();
		assertTrue(rowText(screen, find(screen, "云中飞燕")).endsWith("|谢谢你的建议|查看|删除"));

		reloadFirstPage(screen);
		assertTrue(rowText(screen, find(screen, "云中飞燕")).endsWith("时间:" + time("1734100000000") + "|谢谢你的建议|查看|删除"));
		assertTrue(rowText(screen, find(screen, "小飞侠")).contains(UNREAD));
	}

	@Test
	public void c_deleteAsksThenDeletesFromServerStoreAndList() throws Exception {
		MessageListScreen screen = openMessages();
		String id = messageId("来信8");
		assertTrue(GraphicsUtil.loadMessageIndex().containsKey(id));
		choose(screen, find(screen, "来信8"), "删除");
		press(FIRE);
		assertEquals("确认删除?", GameMain.dialogs[1].message);
		press(SOFT_RIGHT);
		assertNull(GameMain.dialogs[1]);
		assertTrue(texts(screen.msgList).contains("来信8"));
		assertTrue(serverReply("messages", "&page=1&size=100").contains("|来信8|"));

		press(FIRE);
		assertEquals("确认删除?", GameMain.dialogs[1].message);
		press(FIRE);
		assertFalse(serverReply("messages", "&page=1&size=100").contains("|来信8|"));
		assertFalse(texts(screen.msgList).contains("来信8"));
		assertFalse(GraphicsUtil.loadMessageIndex().containsKey(id));
	}

	@Test
	public void d_deletingTheOnlyMessageOfAPageReloadsThatPage() throws Exception {
		// The box gets 10k+1 messages, so the last page holds only the oldest, 蓝天雄鹰's.
		for (int n = count(); n % 10 != 1; n++) {
			ask("1003", "send", "&to=1001&text=" + enc("新来的" + n));
		}
		MessageListScreen screen = openMessages();
		turnPage(screen, "下一页");
		assertEquals(2, screen.msgList.items.size());
		assertTrue(rowText(screen, 0).contains("今晚一起玩吗?"));
		// Ten more arrive meanwhile, so after the deletion page 2 holds the messages that were on page 1.
		for (int i = 1; i <= 10; i++) {
			ask("1002", "send", "&to=1001&text=" + enc("又来" + i));
		}
		choose(screen, 0, "删除");
		press(FIRE, FIRE);

		assertFalse(serverReply("messages", "&page=1&size=100").contains("今晚一起玩吗?"));
		assertEquals("第2/2页|上一页", rowText(screen, screen.msgList.items.size() - 1));
		assertTrue(texts(screen.msgList).contains("小飞侠"));
	}

	@Test
	public void e_messageScreenShowsTheMessageAndRepliesToTheSender() throws Exception {
		MessageListScreen screen = openMessages();
		choose(screen, find(screen, "小飞侠"), "查看");
		press(FIRE);
		assertTrue(screen() instanceof MessageDetailScreen);
		assertEquals("小飞侠\n时间:" + time("1734200000000") + "\n我向你发起了挑战,快来应战\n回复\n删除\n", shown());

		press(FIRE);
		assertTrue(screen() instanceof ReplyScreen);
		assertEquals(17, ReplyScreen.mode);
		assertTrue(shown().startsWith("回复:"));
		press(FIRE);
		assertTrue(current() instanceof TextBox);
		edit("收到,马上来");
		press(DOWN, FIRE);
		assertTrue(screen() instanceof MessageDetailScreen);
		assertTrue(ask("1006", "messages", "&page=1&size=100").contains("|1001|飞行员|收到,马上来|"));
	}

	@Test
	public void f_messageScreenDeleteAsksThenDeletesAndReturnsToList() throws Exception {
		MessageListScreen screen = openMessages();
		choose(screen, find(screen, "小飞侠"), "查看");
		press(FIRE, RIGHT, FIRE);
		assertEquals("确认删除?", GameMain.dialogs[1].message);
		press(SOFT_RIGHT);
		assertTrue(screen() instanceof MessageDetailScreen);
		assertTrue(serverReply("messages", "&page=1&size=100").contains("|我向你发起了挑战,快来应战|"));

		press(FIRE, FIRE);
		assertTrue(screen() instanceof MessageListScreen);
		assertFalse(serverReply("messages", "&page=1&size=100").contains("|我向你发起了挑战,快来应战|"));
		assertFalse(texts(((MessageListScreen) screen()).msgList).contains("小飞侠"));
	}

	@Test
	public void g_replyingFromTheListClearsTheUnreadMark() throws Exception {
		MessageListScreen screen = openMessages();
		String id = messageId("来信7");
		choose(screen, find(screen, "来信7"), "回复");
		press(FIRE);
		assertTrue(screen() instanceof ReplyScreen);
		assertFalse(GraphicsUtil.loadMessageIndex().containsKey(id));
		press(FIRE);
		edit("好的");
		press(DOWN, FIRE);

		screen = (MessageListScreen) screen();
		assertTrue(rowText(screen, find(screen, "来信7")).endsWith("|来信7|查看|删除"));
		assertTrue(ask("1005", "messages", "&page=1&size=100").contains("|1001|飞行员|好的|"));
	}

	@Test
	public void h_refusedDeleteShowsTheServersAnswerAndKeepsTheMessage() throws Exception {
		MessageListScreen screen = openMessages();
		serverReply("delmessage", "&id=" + messageId("来信6"));
		choose(screen, find(screen, "来信6"), "删除");
		press(FIRE, FIRE);
		assertEquals("no such message", GameMain.dialogs[1].message);
		press(FIRE);
		assertTrue(texts(screen.msgList).contains("来信6"));
	}

	// ---- helpers ------------------------------------------------------------------------------

	/** Opens the message list afresh (by way of the main page). */
	private static MessageListScreen openMessages() throws Exception {
		if (GameMain.dialogs[1] != null) {
			press(SOFT_RIGHT); // a popup left by a failed test
		}
		open(0, MainPage.class);
		return open(6, MessageListScreen.class);
	}

	/** Turns to another page and back, or back, so that page 1 comes from the server again. */
	private static void reloadFirstPage(MessageListScreen screen) throws Exception {
		if (rowText(screen, screen.msgList.items.size() - 1).startsWith("第1/")) {
			turnPage(screen, "下一页");
		}
		turnPage(screen, "上一页");
		assertTrue(rowText(screen, screen.msgList.items.size() - 1).startsWith("第1/"));
	}

	private static void turnPage(MessageListScreen screen, String link) throws Exception {
		choose(screen, screen.msgList.items.size() - 1, link);
		press(FIRE);
	}

	/** Moves the focus down to row, then right until the row's action is selected. */
	private static void choose(MessageListScreen screen, int row, String action) throws Exception {
		ListMenu list = screen.msgList;
		for (int i = 0; i < 12 && list.selectedIndex < row; i++) {
			press(DOWN);
		}
		assertEquals("focused row", row, list.selectedIndex);
		WrappedTextList inner = ((RankItem) list.getSelected()).content;
		for (int i = 0; i < 4; i++) {
			if (inner.selectedIndex >= 0 && action.equals(((ListItem) inner.selectableItems.elementAt(inner.selectedIndex)).text)) {
				return;
			}
			press(RIGHT);
		}
		throw new AssertionError(action + " not in row " + row + ": " + rowText(screen, row));
	}

	/** The first row holding text. */
	private static int find(MessageListScreen screen, String text) {
		for (int i = 0; i < screen.msgList.items.size(); i++) {
			if (rowText(screen, i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError(text + " not in " + texts(screen.msgList));
	}

	/** A row's items joined by '|', the unread icon as (未读). */
	private static String rowText(MessageListScreen screen, int row) {
		StringBuilder sb = new StringBuilder();
		for (Object o : ((RankItem) screen.msgList.items.elementAt(row)).content.items) {
			sb.append(sb.length() == 0 ? "" : "|").append(o instanceof ImageItem ? UNREAD : ((ListItem) o).text);
		}
		return sb.toString();
	}

	/** The id of the listed message with this text. */
	private static String messageId(String text) {
		for (Object o : MessageListScreen.messages) {
			if (((LoginInfo) o).text.equals(text)) {
				return ((LoginInfo) o).id;
			}
		}
		throw new AssertionError(text + " not listed");
	}

	/** The texts on the current screen, one line each. */
	private static String shown() {
		StringBuilder sb = new StringBuilder();
		for (Object c : screen().components) {
			if (c instanceof ListMenu) {
				sb.append(texts((ListMenu) c));
			} else {
				sb.append(((ListItem) c).text).append('\n');
			}
		}
		return sb.toString();
	}

	/** The time of a message in 1001's box, as the server holds it (asking marks the box read). */
	private static String timeOf(String text) throws Exception {
		for (String line : serverReply("messages", "&page=1&size=100").split("\n")) {
			String[] f = line.split("\\|");
			if (f.length > 5 && f[3].equals(text)) {
				return f[4];
			}
		}
		throw new AssertionError(text + " not in the box");
	}

	private static int count() throws Exception {
		return serverReply("messages", "&page=1&size=1000").split("\n").length - 2;
	}
}
