/*
 * Walks the friend, request, search, result and news screens by key presses. It checks both what
 * the lists show and what the server stored, querying the server as any user through replyAs. All
 * tests share one MIDlet and one server, so data carries over. fresh therefore forces a new screen
 * instance and clears leftover dialogs and editors, and tests that add or remove friends or
 * requests undo that on the server. Lists are flattened three ways: rows joins each row's texts,
 * names takes each Panel's first text, and header reads the screen's first Panel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Friends (screen 5), friend requests (51), user search (7), search results (8) and a player's news
 * (54). Seed: 1001's friends are 1002 蓝天雄鹰, 1003 云中飞燕 and 1006 小飞侠; 1005 夜行侠 asked 1001.
 */
public class FriendsTest extends EmulatorTestBase {
	@BeforeClass
	public static void startCommunity() throws Exception {
		start("unnamed.MainMidlet");
		open(0, MainPage.class);
	}

	@Test
	public void friendsPageShowsHeaderAndFriends() throws Exception {
		FriendListScreen2 page = fresh(5, FriendListScreen2.class);
		// The header shows my nickname and the link to edit it.
		assertEquals(List.of("飞行员", "(修改)"), header(page));
		assertEquals(friendNames("1001"), names(page.friendList));
		// The row's texts joined: the name, then the 发信息 and 删除 links.
		assertEquals("蓝天雄鹰发信息删除", rows(page.friendList).get(0));
		// From the starting focus, UP reaches (修改); the editor opens holding my nickname.
		press(UP, FIRE); // (修改) opens the nickname editor holding my name
		assertEquals("飞行员", ((TextBox) current()).getString());
		// Closing the editor keeps the next test from starting inside a TextBox.
		cancelEditor();
	}

	@Test
	public void addFriendButtonOpensSearch() throws Exception {
		fresh(5, FriendListScreen2.class);
		// Focus starts on the add-friend button, so FIRE alone opens search.
		press(FIRE);
		waitFor(SearchScreen.class);
	}

	@Test
	public void requestButtonOpensRequests() throws Exception {
		fresh(5, FriendListScreen2.class);
		press(RIGHT, FIRE);
		waitFor(FriendRequestScreen.class);
	}

	@Test
	public void findShowsFriendsWhoseNameHoldsTheText() throws Exception {
		FriendListScreen2 page = fresh(5, FriendListScreen2.class);
		// DOWN reaches the find field, and RIGHT FIRE presses its button.
		press(DOWN, FIRE);
		edit("雄");
		press(RIGHT, FIRE);
		assertEquals(List.of("蓝天雄鹰"), names(page.friendList));

		press(DOWN, FIRE); // the editor holds the field's text
		assertEquals("雄", ((TextBox) current()).getString());
		// An empty search text brings back the whole friend list.
		edit("");
		press(RIGHT, FIRE);
		assertEquals(friendNames("1001"), names(page.friendList));
	}

	@Test
	public void sendMessageToFriend() throws Exception {
		fresh(5, FriendListScreen2.class);
		// Two DOWNs reach the first friend row, whose first link is 发信息; the reply screen opens in
		// mode 9.
		press(DOWN, DOWN, FIRE); // first friend row, 发信息
		ReplyScreen reply = waitFor(ReplyScreen.class);
		assertEquals(9, ReplyScreen.mode);
		assertEquals("你想对蓝天雄鹰讲:", ((ListItem) reply.components.elementAt(0)).text);
		press(FIRE);
		edit("明天再战");
		assertEquals("明天再战", reply.inputField.text);
		press(DOWN, FIRE);
		waitFor(FriendListScreen2.class);
		// The message reached 1002 from 1001 and is marked unread (1).
		assertTrue(messageLines("1002").contains("1001|飞行员|明天再战|1"));
	}

	@Test
	public void deleteFriendAfterConfirm() throws Exception {
		FriendListScreen2 page = fresh(5, FriendListScreen2.class);
		// Two DOWNs reach the list, then one more per row above 小飞侠; RIGHT then moves to 删除.
		selectRow(names(page.friendList).indexOf("小飞侠"), 2);
		press(RIGHT, FIRE);
		assertTrue(GameMain.dialogs[1] instanceof DeleteConfirmDialog2);
		assertEquals("确认删除?", GameMain.dialogs[1].message);
		press(FIRE);
		assertNull(GameMain.dialogs[1]);
		assertFalse(names(page.friendList).contains("小飞侠"));
		assertFalse(friendNames("1001").contains("小飞侠"));
		// Deleting removes the link on both sides: 1006 no longer lists 飞行员.
		assertFalse(friendNames("1006").contains("飞行员"));
	}

	@Test
	public void deletingTheLastFriendReloadsTheEmptiedPage() throws Exception {
		List<String> ids = friendIds("1001");
		try {
			// Keeps only the first friend, so the screen opens with a single row to delete.
			for (String id : ids.subList(1, ids.size())) {
				serverReply("delfriend", "&friend=" + id);
			}
			FriendListScreen2 page = fresh(5, FriendListScreen2.class);
			// Down to that row, RIGHT to 删除, FIRE to ask, FIRE to confirm.
			press(DOWN, DOWN, RIGHT, FIRE, FIRE);
			assertEquals(List.of(), friendIds("1001"));
			// every list the screen paints: only the reloaded, empty one
			List<String> shown = new ArrayList<>();
			for (Object c : page.components) {
				if (c instanceof ListMenu) {
					shown.addAll(rows((ListMenu) c));
				}
			}
			assertEquals(List.of("暂无数据"), shown);
		} finally {
			// Restores every removed friend: 1001 asks and the friend accepts.
			for (String id : ids) {
				serverReply("addfriend", "&friend=" + id);
				replyAs(id, "accept", "&from=1001");
			}
		}
	}

	@Test
	public void cancelledConfirmationsKeepFriendAndRequest() throws Exception {
		FriendListScreen2 page = fresh(5, FriendListScreen2.class);
		List<String> friends = friendNames("1001");
		// SOFT_RIGHT cancels the delete question, so the list and the server keep every friend.
		press(DOWN, DOWN, RIGHT, FIRE, SOFT_RIGHT);
		assertNull(GameMain.dialogs[1]);
		assertEquals(friends, names(page.friendList));
		assertEquals(friends, friendNames("1001"));

		// 1013 sends 1001 a request so that there is one to ignore.
		replyAs("1013", "addfriend", "&friend=1001");
		fresh(51, FriendRequestScreen.class);
		// A request row joins the name, the invitation text and the 同意 and 拒绝 links; focus starts
		// in the list, so no extra DOWN is needed.
		selectRow(rows(requestList()).indexOf("飞鸟 想添加你为好友同意拒绝"), 0);
		press(RIGHT, FIRE);
		assertEquals("确认忽略?", GameMain.dialogs[1].message);
		press(SOFT_RIGHT);
		assertNull(GameMain.dialogs[1]);
		assertTrue(rows(requestList()).contains("飞鸟 想添加你为好友同意拒绝"));
		assertTrue(serverReply("requests", "&page=1&size=100").contains("\n1013|飞鸟"));
		// Ignores the request on the server so later tests see the seed requests only.
		serverReply("ignore", "&from=1013");
	}

	@Test
	public void acceptRequestMakesBothFriends() throws Exception {
		fresh(51, FriendRequestScreen.class);
		selectRow(rows(requestList()).indexOf("夜行侠 想添加你为好友同意拒绝"), 0);
		// FIRE on the first link, 同意, accepts with no confirmation, and both users list each other
		// afterwards.
		press(FIRE);
		assertFalse(rows(requestList()).contains("夜行侠 想添加你为好友同意拒绝"));
		// The leading "\n" ties the match to the start of a row, where the sender's id stands.
		assertFalse(serverReply("requests", "&page=1&size=100").contains("\n1005|"));
		assertTrue(friendNames("1001").contains("夜行侠"));
		assertTrue(friendNames("1005").contains("飞行员"));
	}

	@Test
	public void rejectRequestAfterConfirm() throws Exception {
		// 1011 sends a request first, so there is one to reject.
		replyAs("1011", "addfriend", "&friend=1001");
		fresh(51, FriendRequestScreen.class);
		selectRow(rows(requestList()).indexOf("天空之城 想添加你为好友同意拒绝"), 0);
		press(RIGHT, FIRE);
		assertEquals("确认忽略?", GameMain.dialogs[1].message);
		press(FIRE);
		assertFalse(rows(requestList()).contains("天空之城 想添加你为好友同意拒绝"));
		assertFalse(serverReply("requests", "&page=1&size=100").contains("\n1011|"));
		assertFalse(friendNames("1001").contains("天空之城"));
	}

	@Test
	public void requestsRightSoftKeyReturnsToFriends() throws Exception {
		fresh(51, FriendRequestScreen.class);
		press(SOFT_RIGHT);
		waitFor(FriendListScreen2.class);
	}

	@Test
	public void searchPassesTrimmedTextsToResults() throws Exception {
		fresh(7, SearchScreen.class);
		press(FIRE);
		// CONSTRAINT_MASK strips modifier flags, leaving the phone-number constraint itself.
		assertEquals(TextField.PHONENUMBER, ((TextBox) current()).getConstraints() & TextField.CONSTRAINT_MASK);
		edit("1380000100");
		press(DOWN, FIRE);
		// The spaces around 飞 are trimmed before the search.
		edit(" 飞 ");
		press(DOWN, FIRE);
		SearchResultScreen results = waitFor(SearchResultScreen.class);
		// 飞鸟 (phone 13800001013) holds 飞 but not the phone text
		assertEquals(List.of("云中飞燕", "小飞侠", "王牌飞行员"), names(results.list));
	}

	@Test
	public void resultsArePaged() throws Exception {
		// An empty nickname matches every user: 13 results, 10 on page 1 and 3 on page 2.
		SearchResultScreen results = search("");
		assertEquals(10, names(results.list).size());
		assertEquals("蓝天雄鹰", names(results.list).get(0));
		assertEquals("第1/2页下一页", last(rows(results.list)));
		// The pager row comes after the 10 names, at index 10; on page 2 it is at index 3.
		selectRow(10, 0);
		press(FIRE);
		assertEquals(List.of("闪电", "飞鸟", "流星"), names(results.list));
		assertEquals("第2/2页上一页", last(rows(results.list)));
		selectRow(3, 0);
		press(FIRE);
		assertEquals("蓝天雄鹰", names(results.list).get(0));
		assertEquals("第1/2页下一页", last(rows(results.list)));
	}

	@Test
	public void searchWithoutMatchShowsNoDataRow() throws Exception {
		SearchResultScreen results = search("无此人");
		assertEquals(List.of("暂无数据"), rows(results.list));
	}

	@Test
	public void addFriendSendsRequest() throws Exception {
		search("闪电");
		// FIRE on the only result's first link sends the request; success shows no dialog.
		press(FIRE);
		assertNull(GameMain.dialogs[1]);
		assertTrue(replyAs("1012", "requests", "&page=1&size=100").contains("\n1001|飞行员"));
	}

	@Test
	public void addingAFriendAgainShowsTheRefusal() throws Exception {
		assertTrue(friendNames("1001").contains("蓝天雄鹰"));
		search("蓝天雄鹰");
		press(FIRE);
		// The server's refusal text is shown in the dialog as it stands, and FIRE closes it on the
		// same screen.
		assertEquals("already friends", GameMain.dialogs[1].message);
		press(FIRE);
		assertNull(GameMain.dialogs[1]);
		assertTrue(screen() instanceof SearchResultScreen);
	}

	@Test
	public void viewShowsPlayerNewsAndSoftKeysGoBack() throws Exception {
		search("蓝天雄鹰");
		// RIGHT moves from the add link to the view link.
		press(RIGHT, FIRE);
		PlayerNewsScreen news = waitFor(PlayerNewsScreen.class);
		assertEquals(List.of("蓝天雄鹰"), header(news));
		assertEquals(List.of("蓝天雄鹰向飞行员发起了挑战", "蓝天雄鹰解锁了成就\"初次起飞\"", "第1/1页"), rows(news.list));
		// Each SOFT_RIGHT goes back one screen, first to the results and then to search.
		press(SOFT_RIGHT);
		assertEquals(List.of("蓝天雄鹰"), names(waitFor(SearchResultScreen.class).list));
		press(SOFT_RIGHT);
		waitFor(SearchScreen.class);
	}

	// ---- helpers ------------------------------------------------------------------------------

	/** Opens a new instance of the screen, even when the last test ended on that same screen. */
	private static <T extends BaseScreen> T fresh(int id, Class<T> type) throws Exception {
		// Emptying the slot directly drops any popup left by an earlier test.
		GameMain.dialogs[1] = null;
		if (current() instanceof TextBox) {
			cancelEditor();
		}
		// Setting an id that is already the target would change nothing, so the target is set to
		// -1 and a frame passes before the real id.
		if (GameMain.navigator.targetScreen == id) {
			GameMain.navigator.targetScreen = -1;
			waitIdle();
		}
		T screen = open(id, type);
		assertTrue(type.isInstance(screen));
		return screen;
	}

	@SuppressWarnings("unchecked")
	private static <T extends BaseScreen> T waitFor(Class<T> type) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		// Waits up to 15 seconds; the assertion then names the screen that was found.
		while (!type.isInstance(screen()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		waitIdle();
		assertTrue(String.valueOf(screen()), type.isInstance(screen()));
		return (T) screen();
	}

	private static SearchResultScreen search(String nickname) throws Exception {
		fresh(7, SearchScreen.class);
		// DOWN skips the phone field to reach the nickname field, and DOWN FIRE below it starts
		// the search.
		press(DOWN, FIRE);
		edit(nickname);
		press(DOWN, FIRE);
		return waitFor(SearchResultScreen.class);
	}

	private static void cancelEditor() throws Exception {
		// Sends the CANCEL command to the main object, which has the editor close it.
		main().commandAction(new javax.microedition.lcdui.Command("取消", javax.microedition.lcdui.Command.CANCEL, 1), current());
		waitIdle();
	}

	/** Moves down to row index of a list, after moving down to the list itself. */
	private static void selectRow(int index, int downsToList) throws Exception {
		assertTrue("row not found", index >= 0);
		// Presses DOWN downsToList + index times, for example 2 + 3 = 5.
		for (int i = 0; i < downsToList + index; i++) {
			press(DOWN);
		}
	}

	private static ListMenu requestList() throws Exception {
		// The request list is private, so it is read by reflection from the current screen.
		Field f = FriendRequestScreen.class.getDeclaredField("requestList");
		f.setAccessible(true);
		return (ListMenu) f.get(screen());
	}

	/** The texts of the screen's first panel (the header). */
	private static List<String> header(BaseScreen screen) {
		for (Object c : screen.components) {
			if (c instanceof Panel) {
				return itemTexts(((Panel) c).text);
			}
		}
		throw new AssertionError("no header");
	}

	private static List<String> itemTexts(ListMenu list) {
		List<String> out = new ArrayList<>();
		for (Object item : list.items) {
			out.add(((ListItem) item).text);
		}
		return out;
	}

	/** One string per row: the row's texts joined (wrapped lines join back up). */
	private static List<String> rows(ListMenu list) {
		List<String> out = new ArrayList<>();
		for (Object o : list.items) {
			ListItem item = (ListItem) o;
			// Rows with no inner list, such as 暂无数据, give their own text.
			ListMenu inner = item instanceof Panel ? ((Panel) item).text : item instanceof RankItem ? ((RankItem) item).content : null;
			out.add(inner == null ? item.text : String.join("", itemTexts(inner)));
		}
		return out;
	}

	/** The first text of each user row. */
	private static List<String> names(ListMenu list) {
		List<String> out = new ArrayList<>();
		for (Object o : list.items) {
			if (o instanceof Panel) {
				// Only Panel rows count, so other row types are left out of the names.
				out.add(((ListItem) ((Panel) o).text.items.elementAt(0)).text);
			}
		}
		return out;
	}

	private static String last(List<String> list) {
		return list.get(list.size() - 1);
	}

	/** The stand-in's reply to a call made as another user. */
	private static String replyAs(String uid, String call, String params) throws Exception {
		java.net.URL url = new java.net.URL("http://localhost:" + port + "/" + call + "?uid=" + uid + params);
		try (java.io.InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static List<String> friendNames(String uid) throws Exception {
		List<String> out = new ArrayList<>();
		String[] lines = replyAs(uid, "friends", "&page=1&size=100").split("\n");
		// Skips the two header lines; field 0 of each row is the id and field 1 the name.
		for (int i = 2; i < lines.length; i++) {
			out.add(lines[i].split("\\|")[1]);
		}
		return out;
	}

	private static List<String> friendIds(String uid) throws Exception {
		List<String> out = new ArrayList<>();
		String[] lines = replyAs(uid, "friends", "&page=1&size=100").split("\n");
		for (int i = 2; i < lines.length; i++) {
			out.add(lines[i].split("\\|")[0]);
		}
		return out;
	}

	/** A user's messages as senderId|senderName|text|unread, one a line. */
	private static String messageLines(String uid) throws Exception {
		StringBuilder sb = new StringBuilder();
		String[] lines = replyAs(uid, "messages", "&page=1&size=100").split("\n");
		for (int i = 2; i < lines.length; i++) {
			String[] f = lines[i].split("\\|");
			// Keeps fields 1, 2, 3 and 5 of each row and drops fields 0 and 4.
			sb.append(f[1]).append('|').append(f[2]).append('|').append(f[3]).append('|').append(f[5]).append('\n');
		}
		return sb.toString();
	}
}
