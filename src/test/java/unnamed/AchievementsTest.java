package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.Test;

/** Achievements (2): mine, my friends' points, and one friend's achievements (10). */
public class AchievementsTest extends EmulatorTestBase {
	@BeforeClass
	public static void startCommunity() throws Exception {
		start("unnamed.MainMidlet");
		open(0, MainPage.class);
	}

	@Test
	public void myAchievementsListUnlockedThenLocked() throws Exception {
		FriendListScreen screen = open(2, FriendListScreen.class);
		assertEquals(4, screen.achievementList.items.size());
		assertEquals("初次起飞\n10\n完成第一次飞行\n" + time("1733900000000") + "\n", row(screen.achievementList, 0));
		assertEquals("百发百中\n20\n一局内命中率100%\n" + time("1734100000000") + "\n", row(screen.achievementList, 1));
		assertEquals("王牌驾驶\n单局得分超过3000\n", row(screen.achievementList, 2));
		assertEquals("常胜将军\n赢得10场挑战\n", row(screen.achievementList, 3));
	}

	@Test
	public void friendsTabListsFriendsWithTheirPoints() throws Exception {
		FriendListScreen screen = open(2, FriendListScreen.class);
		press(RIGHT); // 好友成就
		assertTrue(screen.components.contains(screen.friendList));
		assertFalse(screen.components.contains(screen.achievementList));
		assertEquals("蓝天雄鹰\n30\n\n云中飞燕\n10\n\n小飞侠\n60\n\n", shown(screen.friendList));
	}

	@Test
	public void friendShowsOnlyTheirUnlockedAchievements() throws Exception {
		open(2, FriendListScreen.class);
		press(RIGHT, DOWN, FIRE); // 好友成就, 云中飞燕
		awaitScreen(ChatTarget.class);
		assertEquals("1003", ChatTarget.friendId);
		assertEquals("云中飞燕", ChatTarget.friendName);
		assertTrue(screen().components.contains(label("好友云中飞燕的成就")));
		ListMenu list = component(FriendListContainer.class);
		assertEquals(1, list.items.size());
		String shown = row(list, 0);
		assertTrue(shown, shown.startsWith("初次起飞\n10\n完成第一次飞行\n"));
		assertTrue(shown, shown.replace("\n", "").endsWith(time("1733850000000"))); // the time may wrap

		press(SOFT_RIGHT);
		awaitScreen(FriendListScreen.class);
	}

	/** The texts of one row (a Panel) of a list, without its icons. */
	private static String row(ListMenu list, int index) {
		return shown(((Panel) list.items.elementAt(index)).text);
	}

	/** The texts of a list, without its icons (ImageItems have no text). */
	private static String shown(ListMenu list) {
		return texts(list).replace("null\n", "");
	}

	/** The label of the current screen with the given text. */
	private static ListItem label(String text) {
		for (Object c : screen().components) {
			if (c instanceof ListItem && text.equals(((ListItem) c).text)) {
				return (ListItem) c;
			}
		}
		throw new AssertionError("no label " + text);
	}
}
