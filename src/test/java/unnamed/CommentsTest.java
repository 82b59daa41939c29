package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** The comment page (screen 4): both tabs, deleting, viewing (43) and posting (42). */
public class CommentsTest extends EmulatorTestBase {
	@BeforeClass
	public static void startCommunity() throws Exception {
		start("unnamed.MainMidlet");
	}

	@Test
	public void commentTabPagesAllCommentsAndMarksMine() throws Exception {
		// Posting first as 1001 makes sure at least one row is mine and carries 查看/删除.
		serverReply("post", "&text=" + enc("我的一条"));
		// Tops the count up to 11 so the list at size 10 has two pages; for example, a count of 3
		// posts i = 3..10, eight more.
		for (int i = count("comments"); i <= 10; i++) {
			ask("1004", "post", "&text=" + enc("凑数" + i));
		}
		CommentPage page = openComments();
		String[] server = serverReply("comments", "&page=1&size=10").split("\n");
		// The last row is the pager: the page count and a link, with a blank line ending each
		// row's texts.
		assertShows(expectedRows(server) + "第1/" + pages(server) + "页\n下一页\n\n", page.commentList);
		assertTrue(pages(server) >= 2);

		turnPage(page, "下一页");
		server = serverReply("comments", "&page=2&size=10").split("\n");
		assertShows(expectedRows(server) + "第2/" + pages(server) + "页\n上一页\n\n", page.commentList);
	}

	@Test
	public void myCommentsTabListsMineWithViewAndDelete() throws Exception {
		serverReply("post", "&text=" + enc("我的评论之一"));
		CommentPage page = openComments();
		press(RIGHT);
		String[] server = serverReply("mycomments", "&page=1&size=10").split("\n");
		StringBuilder expected = new StringBuilder();
		// On this tab a row lists time, 查看, 删除 and then the text, with no name, unlike the comment
		// tab.
		for (int i = 2; i < server.length; i++) {
			String[] f = server[i].split("\\|");
			expected.append(time(f[3])).append("\n查看\n删除\n").append(f[4]).append("\n\n");
		}
		expected.append("第1/").append(pages(server)).append("页\n\n");
		assertShows(expected.toString(), page.myCommentList);
		assertTrue(expected.toString(), expected.toString().contains("我的评论之一"));
	}

	@Test
	public void deletingOwnCommentAsksAndDeletesOnlyWhenConfirmed() throws Exception {
		serverReply("post", "&text=" + enc("要删的评论"));
		CommentPage page = openComments();
		press(DOWN);
		// My newest comment is the first row, and choose moves right until 删除 is focused.
		choose(page.commentList, 0, "删除");
		press(FIRE);
		assertEquals("确认删除?", GameMain.dialogs[1].message);
		// SOFT_RIGHT cancels: the dialog slot empties, and the comment stays both in the list and
		// on the server.
		press(SOFT_RIGHT);
		assertNull(GameMain.dialogs[1]);
		assertTrue(texts(page.commentList).contains("要删的评论"));
		assertTrue(serverReply("mycomments", "&page=1&size=100").contains("要删的评论"));

		// Focus is still on 删除, so FIRE opens the same question again, and a second FIRE confirms
		// it.
		press(FIRE);
		assertEquals("确认删除?", GameMain.dialogs[1].message);
		press(FIRE);
		assertFalse(serverReply("mycomments", "&page=1&size=100").contains("要删的评论"));
		assertFalse(texts(page.commentList).contains("要删的评论"));
	}

	@Test
	public void deletingOnMyCommentsTabRemovesItThere() throws Exception {
		serverReply("post", "&text=" + enc("我的标签里删"));
		CommentPage page = openComments();
		press(RIGHT, DOWN);
		choose(page.myCommentList, 0, "删除");
		press(FIRE, FIRE);
		assertFalse(serverReply("mycomments", "&page=1&size=100").contains("我的标签里删"));
		assertFalse(texts(page.myCommentList).contains("我的标签里删"));
	}

	@Test
	public void deletingTheOnlyCommentOfAPageReloadsTheList() throws Exception {
		// Leave 11 comments: ten of others on page 1 and one of mine alone on page 2.
		String[] all = serverReply("comments", "&page=1&size=1000").split("\n");
		// Each comment is deleted as its own author f[1] by its id f[0], which empties the server.
		for (int i = 2; i < all.length; i++) {
			String[] f = all[i].split("\\|");
			ask(f[1], "delcomment", "&id=" + f[0]);
		}
		serverReply("post", "&text=" + enc("最后一页上的评论"));
		for (int i = 1; i <= 10; i++) {
			ask("1002", "post", "&text=" + enc("填充" + i));
		}
		// Mine was posted before the ten fillers, so it is alone on page 2.
		CommentPage page = openComments();
		turnPage(page, "下一页");
		assertTrue(texts(page.commentList).contains("第2/2页"));
		choose(page.commentList, 0, "删除");
		press(FIRE, FIRE);

		assertFalse(serverReply("comments", "&page=1&size=100").contains("最后一页上的评论"));
		String shown = texts(page.commentList);
		assertTrue(shown, shown.contains("第1/1页"));
		// 11 rows means ten comment panels plus the pager, that is, the list went back to a full
		// page 1.
		assertEquals(11, page.commentList.items.size());
	}

	@Test
	public void viewingShowsWhoSaidItAndTheWrappedText() throws Exception {
		String text = "这是一条很长的评论，长到查看时要折成好几行才能显示完整，对吧";
		ask("1003", "post", "&text=" + enc("云中飞燕的话"));
		serverReply("post", "&text=" + enc(text));

		CommentPage page = openComments();
		// 云中飞燕's comment was posted before mine, so it is the second row; FIRE on the row itself
		// opens the viewer.
		press(DOWN, DOWN, FIRE);
		assertTrue(screen() instanceof SpeakerDialog);
		assertEquals("云中飞燕说:\n云中飞燕的话\n", shown());
		press(SOFT_RIGHT);
		assertTrue(screen() instanceof CommentPage);

		page = (CommentPage) screen();
		press(DOWN);
		choose(page.commentList, 0, "查看");
		press(FIRE);
		assertTrue(screen() instanceof SpeakerDialog);
		String[] lines = shown().split("\n");
		assertEquals("我说:", lines[0]);
		assertTrue(lines.length > 2);
		// lines[0] is the speaker line, and the wrapped lines joined back give the whole text.
		assertEquals(text, String.join("", Arrays.copyOfRange(lines, 1, lines.length)));
	}

	@Test
	public void postingSendsTheCommentAndShowsItInBothTabs() throws Exception {
		openComments();
		// UP from the list's top reaches the post button; the reply screen opens in mode 42.
		press(UP, FIRE);
		ReplyScreen reply = (ReplyScreen) screen();
		assertEquals(42, ReplyScreen.mode);
		assertTrue(shown().startsWith("我说:"));
		// The first FIRE opens an empty editor; after confirming, a second FIRE reopens it holding
		// the text typed.
		press(FIRE);
		assertEquals("", ((TextBox) current()).getString());
		edit("我也来说两句");
		press(FIRE);
		assertEquals("我也来说两句", ((TextBox) current()).getString());
		edit("我也来说两句");
		assertEquals("我也来说两句", reply.inputField.text);
		// DOWN moves from the input field to send.
		press(DOWN, FIRE);

		assertTrue(screen() instanceof CommentPage);
		String[] posted = serverReply("mycomments", "&page=1&size=1").split("\n")[2].split("\\|");
		assertEquals("我也来说两句", posted[4]);
		CommentPage page = (CommentPage) screen();
		assertTrue(texts(page.commentList).startsWith("飞行员\n" + time(posted[3]) + "\n我也来说两句\n查看\n删除\n"));
		press(RIGHT);
		assertTrue(texts(page.myCommentList).startsWith(time(posted[3]) + "\n查看\n删除\n我也来说两句\n"));
	}

	@Test
	public void sendRefusesEmptyTextAndProtocolCharactersAndResetEmptiesTheBox() throws Exception {
		openComments();
		press(UP, FIRE);
		ReplyScreen reply = (ReplyScreen) screen();
		String before = serverReply("comments", "&page=1&size=1000");
		// '|' and '\n' split the server's reply into fields and lines, so a text holding either is
		// refused like an empty one.
		String[][] cases = { { "", "不能为空!" }, { "甲|乙", "含有特殊字符" }, { "甲\n乙", "含有特殊字符" } };
		for (String[] c : cases) {
			press(FIRE);
			edit(c[0]);
			press(DOWN, FIRE);
			assertEquals(c[1], GameMain.dialogs[1].message);
			// FIRE closes the message, and UP goes back to the input field for the next case.
			press(FIRE, UP);
		}
		press(FIRE);
		edit("写了又不要");
		// RIGHT from send reaches reset, which empties the field; LEFT then goes back to send.
		press(DOWN, RIGHT, FIRE);
		assertEquals("", reply.inputField.text);
		press(LEFT, FIRE);
		assertEquals("不能为空!", GameMain.dialogs[1].message);
		press(FIRE);
		// An unchanged reply shows that nothing was posted.
		assertEquals(before, serverReply("comments", "&page=1&size=1000"));
		assertTrue(screen() == reply);
	}

	// ---- helpers ------------------------------------------------------------------------------

	/** Opens the comment page afresh (by way of the main page), on its first page. */
	private static CommentPage openComments() throws Exception {
		// A non-null dialogs[1] is an open popup, which would take the keys meant for the page.
		if (GameMain.dialogs[1] != null) {
			press(SOFT_RIGHT); // a popup left by a failed test
		}
		open(0, MainPage.class);
		CommentPage page = open(4, CommentPage.class);
		// The page can open on another page number; turning back once and reopening repeats until
		// page 1 is shown.
		if (!texts(page.commentList).contains("第1/")) {
			turnPage(page, "上一页");
			return openComments();
		}
		return page;
	}

	/** From a freshly opened page: down to the pager row, choose the link, fire. */
	private static void turnPage(CommentPage page, String link) throws Exception {
		// One DOWN per item, from above the list, lands on its last row, the pager.
		for (int i = 0; i < page.commentList.items.size(); i++) {
			press(DOWN);
		}
		choose(page.commentList, page.commentList.items.size() - 1, link);
		press(FIRE);
	}

	/** Moves the list's focus down to row, then right until the row's action is selected. */
	private static void choose(ListMenu list, int row, String action) throws Exception {
		// The cap of 12 presses makes a stuck focus fail at the assertion instead of looping
		// forever.
		for (int i = 0; i < 12 && list.selectedIndex < row; i++) {
			press(DOWN);
		}
		assertEquals("focused row", row, list.selectedIndex);
		ListItem item = list.getSelected();
		// A row keeps its texts either in a Panel's text list or in a RankItem's content list.
		WrappedTextList inner = item instanceof Panel ? ((Panel) item).text : ((RankItem) item).content;
		for (int i = 0; i < 4; i++) {
			press(RIGHT);
			if (inner.selectedIndex >= 0 && action.equals(((ListItem) inner.selectableItems.elementAt(inner.selectedIndex)).text)) {
				return;
			}
		}
		throw new AssertionError(action + " not in row " + row + ": " + texts(inner));
	}

	/** The list shows these lines; a text cut to one line with "..." stands for the whole text. */
	private static void assertShows(String expected, ListMenu list) {
		// A limit of -1 keeps trailing empty strings, so the closing blank lines are compared too.
		String[] want = expected.split("\n", -1), got = texts(list).split("\n", -1);
		for (int i = 0; i < Math.min(want.length, got.length); i++) {
			// For example, a shown "这是一条很长..." counts as a match for any expected line that starts
			// with "这是一条很长".
			if (got[i].endsWith("...") && want[i].startsWith(got[i].substring(0, got[i].length() - 3))) {
				got[i] = want[i];
			}
		}
		assertEquals(expected, String.join("\n", got));
	}

	/** The texts on the current screen, label and lists, one line each. */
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

	/** The panels a page of the server's comments should show: name, time, text, and 查看/删除 on mine. */
	private static String expectedRows(String[] reply) {
		StringBuilder sb = new StringBuilder();
		for (int i = 2; i < reply.length; i++) {
			String[] f = reply[i].split("\\|");
			sb.append(f[2]).append('\n').append(time(f[3])).append('\n').append(f[4]).append('\n');
			// Only 1001, the logged-in user, gets 查看/删除 on their rows.
			if (f[1].equals("1001")) {
				sb.append("查看\n删除\n");
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	private static int count(String call) throws Exception {
		// Subtracts the two header lines to get the number of rows.
		return serverReply(call, "&page=1&size=1000").split("\n").length - 2;
	}

	private static int pages(String[] reply) {
		return Integer.parseInt(reply[1].split("\\|")[0]);
	}
}
