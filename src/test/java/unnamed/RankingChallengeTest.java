/*
 * Covers the ranking, the start-challenge screen and the challenges screen under MainMidlet,
 * checking both what is shown and what the server stores through serverReply. Some challenges are
 * created or deleted straight on the server to set up cases the screens must cope with. The static
 * StartChallengeScreen.targetUserId carries the target player into screen 32: ranking rows set it,
 * and tests also set it directly before opening the screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import engine.base.GameCanvas;

/**
 * Ranking (1), starting a challenge (32) and the challenges screen (3). Sending a challenge that
 * the server accepts leaves the community (GameMain.goBack ends MainMidlet), so that test is named
 * to run last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RankingChallengeTest extends EmulatorTestBase {
	@BeforeClass
	public static void startCommunity() throws Exception {
		start("unnamed.MainMidlet");
		open(0, MainPage.class);
	}

	@Test
	public void challengesShowStatsCurrentAndHistory() throws Exception {
		ChallengeScreen screen = open(3, ChallengeScreen.class);
		String header = texts(component(ChallengeHeaderPanel.class).text);
		// 3 wins and 1 loss give 3 / (3 + 1) = 75%.
		assertTrue(header, header.contains("胜:3\n负:1\n胜率:75%"));
		String current = texts(screen.currentList);
		assertTrue(current, current.contains("蓝天雄鹰向飞行员发起挑战(12小时)"));
		assertTrue(current, current.contains("飞行员向云中飞燕发起挑战(24小时)"));
		// The 6-hour challenge to 蓝天雄鹰 is finished, so it appears only under history.
		assertFalse(current, current.contains("飞行员向蓝天雄鹰发起挑战(6小时)"));

		press(UP, RIGHT); // from the first row to the tab bar, then 挑战历史
		// Switching tabs swaps which list is among the screen's components.
		assertTrue(screen.components.contains(screen.historyList));
		assertFalse(screen.components.contains(screen.currentList));
		String history = texts(screen.historyList);
		assertTrue(history, history.contains("飞行员向蓝天雄鹰发起挑战(6小时)"));
		assertFalse(history, history.contains("12小时"));
	}

	@Test
	public void challengeCancelDeletesIt() throws Exception {
		// Creates a 6-hour challenge to 1012 directly on the server. A reply starting "0|" is
		// taken as success.
		assertTrue(serverReply("challenge", "&level=1&hours=6&target=1012").startsWith("0|"));
		ChallengeScreen screen = open(3, ChallengeScreen.class);
		// The newest challenge is listed first, which puts it on the preselected first row.
		assertTrue(texts(screen.currentList).startsWith("飞行员向闪电发起挑战(6小时)"));
		cancelFirstRow(screen);
		assertNull(GameMain.dialogs[1]);
		String current = texts(screen.currentList);
		assertFalse(current, current.contains("闪电"));
		assertTrue(current, current.contains("蓝天雄鹰向飞行员发起挑战(12小时)"));
		String stored = serverReply("challenges", "&page=1&size=10");
		assertFalse(stored, stored.contains("闪电"));
		assertTrue(stored, stored.contains("蓝天雄鹰向飞行员发起挑战(12小时)"));
	}

	@Test
	public void challengeCancelRefusedShowsServerMessage() throws Exception {
		assertTrue(serverReply("challenge", "&level=1&hours=6&target=1013").startsWith("0|"));
		ChallengeScreen screen = open(3, ChallengeScreen.class);
		assertTrue(texts(screen.currentList).startsWith("飞行员向飞鸟发起挑战(6小时)"));
		// Takes the first field of the reply's third line as the id of the challenge just made.
		String id = serverReply("challenges", "&page=1&size=10").split("\n")[2].split("\\|")[0];
		// Deleted behind the screen's back, so the screen still shows the row while the server
		// refuses to cancel it.
		assertTrue(serverReply("delchallenge", "&id=" + id).startsWith("0|")); // gone meanwhile

		cancelFirstRow(screen);
		assertEquals("no such open challenge", GameMain.dialogs[1].message);
		press(FIRE);
		assertNull(GameMain.dialogs[1]);
	}

	@Test
	public void rankingFriendsTabListsFriendsWithoutMe() throws Exception {
		RankingScreen screen = open(1, RankingScreen.class);
		press(UP, RIGHT); // from the first row to the tab bar, then 好友排名
		assertTrue(screen.components.contains(screen.friendPanel));
		assertFalse(screen.components.contains(screen.topPanel));
		// The ranks skip 2, the user's own place, since the user is not listed.
		assertEquals("蓝天雄鹰\n排名:1\n最高分:1500\n发起挑战\n\n"
				+ "小飞侠\n排名:3\n最高分:1200\n发起挑战\n\n"
				+ "云中飞燕\n排名:4\n最高分:980\n发起挑战\n\n"
				+ "第1/1页\n\n", texts(screen.friendPanel));

		press(RIGHT, LEFT, LEFT); // 好友排名 again, then 总排名 twice: one list stays, the total ranking
		// Switching tabs back and forth leaves exactly one list among the components.
		assertEquals(1, screen.components.stream().filter(c -> c instanceof CursorController).count());
		assertTrue(screen.components.contains(screen.topPanel));
	}

	@Test
	public void rankingShowsMyScoreAndTotalRankingWithoutMe() throws Exception {
		RankingScreen screen = open(1, RankingScreen.class);
		String header = texts(component(RankingHeader.class).text);
		assertTrue(header, header.contains("分数:1200\n总排行:7"));
		String total = texts(screen.topPanel);
		// Ten players plus the pager row make 11 items.
		assertEquals(11, screen.topPanel.items.size());
		assertTrue(total, total.startsWith("王牌飞行员\n排名:1\n最高分:2500\n发起挑战\n"));
		assertTrue(total, total.contains("银翼\n排名:6\n"));
		assertTrue(total, total.contains("小飞侠\n排名:8\n"));
		// The user's rank 7 is missing, so the ranks jump from 6 to 8.
		assertFalse(total, total.contains("排名:7\n"));
		assertTrue(total, total.endsWith("第1/2页\n下一页\n\n"));
	}

	@Test
	public void rankingTotalPagesForwardAndBack() throws Exception {
		RankingScreen screen = open(1, RankingScreen.class);
		// Ten DOWNs from the first row reach the pager, the 11th item.
		for (int i = 0; i < 10; i++) {
			press(DOWN);
		}
		press(FIRE); // 下一页
		String page2 = texts(screen.topPanel);
		// Page 1 holds ranks 1 to 11 without 7, so page 2 starts at 12.
		assertEquals("追风少年\n排名:12\n最高分:640\n发起挑战\n\n"
				+ "天空之城\n排名:13\n最高分:450\n发起挑战\n\n"
				+ "飞鸟\n排名:14\n最高分:300\n发起挑战\n\n"
				+ "第2/2页\n上一页\n\n", page2);

		// On page 2, three DOWNs from the top reach the pager, the fourth row.
		press(DOWN, DOWN, DOWN, FIRE); // 上一页
		String page1 = texts(screen.topPanel);
		assertTrue(page1, page1.startsWith("王牌飞行员\n"));
		assertTrue(page1, page1.endsWith("第1/2页\n下一页\n\n"));
	}

	@Test
	public void rankingRowOpensStartChallengeForThatPlayer() throws Exception {
		open(1, RankingScreen.class);
		press(DOWN, DOWN, FIRE); // 发起挑战 on 星际旅人
		// The screen change is not immediate, so the test waits for it.
		awaitScreen(StartChallengeScreen.class);
		assertEquals("1007", StartChallengeScreen.targetUserId);

		open(1, RankingScreen.class);
		press(UP, RIGHT, DOWN, DOWN, FIRE); // 好友排名, 发起挑战 on 小飞侠
		awaitScreen(StartChallengeScreen.class);
		assertEquals("1006", StartChallengeScreen.targetUserId);
	}

	@Test
	public void startChallengeCancelAndBackKeyReturnToRanking() throws Exception {
		StartChallengeScreen.targetUserId = "1008";
		open(32, StartChallengeScreen.class);
		// DOWN reaches the button row, and RIGHT moves from 确定 to 取消.
		press(DOWN, RIGHT, FIRE); // 取消
		awaitScreen(RankingScreen.class);

		open(32, StartChallengeScreen.class);
		press(SOFT_RIGHT);
		awaitScreen(RankingScreen.class);
	}

	@Test
	public void startChallengeDurationStepsWithinBounds() throws Exception {
		StartChallengeScreen.targetUserId = "1008";
		StartChallengeScreen screen = open(32, StartChallengeScreen.class);
		// The spinner steps between 6 and 48 hours, doubling or halving each time and stopping at
		// both ends, as the expected trace shows.
		StringBuilder shown = new StringBuilder(screen.durationSpinner.text);
		press(FIRE); // ＜ at 6
		shown.append(' ').append(screen.durationSpinner.text);
		press(RIGHT); // ＞
		for (int i = 0; i < 4; i++) {
			press(FIRE);
			shown.append(' ').append(screen.durationSpinner.text);
		}
		press(LEFT); // ＜
		for (int i = 0; i < 4; i++) {
			press(FIRE);
			shown.append(' ').append(screen.durationSpinner.text);
		}
		assertEquals("6 6 12 24 48 48 24 12 6 6", shown.toString());
	}

	@Test
	public void startChallengeWhileOneIsOpenOffersTheChallenges() throws Exception {
		StartChallengeScreen.targetUserId = "1002";
		open(32, StartChallengeScreen.class);
		String before = serverReply("challenges", "&page=1&size=10");
		press(DOWN, FIRE); // 确定
		// An open challenge already exists, so a two-choice popup replaces sending and the server
		// list stays unchanged.
		Command popup = GameMain.dialogs[1];
		assertTrue(popup instanceof ChallengeResultPopup);
		assertEquals("已有未结束的挑战", popup.message);
		assertEquals("查看", popup.primaryLabel);
		assertEquals("返回", popup.secondaryLabel);
		assertEquals(before, serverReply("challenges", "&page=1&size=10"));

		press(FIRE); // 查看
		awaitScreen(ChallengeScreen.class);
	}

	@Test
	public void startChallengeRefusedShowsServerMessage() throws Exception {
		// The server refuses this target and sends a plain popup with a single button.
		StartChallengeScreen.targetUserId = "1001"; // oneself
		open(32, StartChallengeScreen.class);
		press(DOWN, FIRE); // 确定
		Command popup = GameMain.dialogs[1];
		assertFalse(popup instanceof ChallengeResultPopup);
		assertEquals("cannot challenge oneself", popup.message);
		assertNull(popup.secondaryLabel);

		press(FIRE);
		assertNull(GameMain.dialogs[1]);
		assertTrue(screen() instanceof StartChallengeScreen);
	}

	/** Runs last: the accepted challenge makes GameMain.goBack end the MIDlet. */
	@Test
	public void zStartChallengeSentLeavesCommunity() throws Exception {
		StartChallengeScreen.targetUserId = "1008";
		open(32, StartChallengeScreen.class);
		// RIGHT and FIRE raise the duration from 6 to 12, then DOWN moves to 确定.
		press(RIGHT, FIRE, DOWN); // 12 hours, then 确定
		((GameCanvas) current()).keyPressed(FIRE); // not press(): the frame loop stops
		long end = System.currentTimeMillis() + 15000;
		// Polls for up to 15 s for the community loop to stop.
		while (!GameCanvas.stopped && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(GameCanvas.stopped);
		assertNull(GameMain.dialogs[1]);
		String stored = serverReply("challenges", "&page=1&size=10");
		// The stored line shows the 12-hour challenge sent by 1001.
		assertTrue(stored, stored.contains("飞行员向王牌飞行员发起挑战(12小时)|1001"));
	}

	/** Presses 取消 on the first challenge row (it is the row's preselected choice; 应战 would leave). */
	private static void cancelFirstRow(ChallengeScreen screen) throws Exception {
		// Checks the preselected label before pressing, so a different preselection fails the test
		// instead of triggering that action.
		RankItem row = (RankItem) screen.currentList.getSelected();
		assertEquals("取消", ((ListItem) row.content.selectableItems.elementAt(row.content.selectedIndex)).text);
		press(FIRE);
	}
}
