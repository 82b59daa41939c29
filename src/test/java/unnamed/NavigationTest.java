/*
 * Tests the community's navigation under MainMidlet: the six tab buttons, a disabled button, news
 * paging, nickname editing and its cancel, and the error popup. Each test opens the main page
 * itself, so it does not depend on where the last test ended. Static state that a test changes,
 * GameMain.tabHighlights and the user's nickname on the server and locally, is restored in finally
 * blocks. paintedGreen checks how a button looks by painting the whole screen into an image and
 * sampling the button's box.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import engine.base.GameCanvas;

public class NavigationTest extends EmulatorTestBase {
	@BeforeClass
	public static void startCommunity() throws Exception {
		start("unnamed.MainMidlet");
		open(0, MainPage.class);
	}

	/** Moves the focus from the first button to button i (two rows of three) and presses FIRE. */
	private static void fireButton(int i) throws Exception {
		// Button i sits at row i / 3 and column i % 3. For example, i = 4 is one DOWN and one
		// RIGHT. Focus is assumed to start on button 0.
		if (i >= 3) {
			press(DOWN);
		}
		for (int k = 0; k < i % 3; k++) {
			press(RIGHT);
		}
		press(FIRE);
	}

	/** Moves the focus down to the pager row, the last row of the news list. */
	private static void focusPager(MainPage page) throws Exception {
		// The 30-press bound keeps the loop finite. Reaching the pager is not asserted here.
		for (int i = 0; i < 30 && !(page.detailList.active && page.detailList.selectedIndex == page.detailList.items.size() - 1); i++) {
			press(DOWN);
		}
	}

	private static String news(MainPage page) {
		// Newlines are dropped so that text wrapped across lines still matches.
		return texts(page.detailList).replace("\n", "");
	}

	/** Whether the screen as painted now holds a green pixel (the enabled buttons' colour) inside the item's box. */
	private static boolean paintedGreen(ListMenu list, ListItem item) {
		Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		main().paint(image.getGraphics());
		// Item positions are relative to the list: add the list origin and padding, and subtract
		// the scroll offset.
		int x = list.left + list.paddingLeft + item.x;
		int y = list.top + list.paddingTop + item.y - list.scrollOffset;
		int[] pixels = new int[item.width * item.height];
		image.getRGB(pixels, 0, item.width, x, y, item.width, item.height);
		for (int p : pixels) {
			// A pixel counts as green when green exceeds blue by more than 0x30. For example,
			// 0x20A040 gives 0xA0 - 0x40 = 96, while grey gives 0.
			if (((p >> 8) & 0xff) - (p & 0xff) > 0x30) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void sixButtonsOpenTheirScreens() throws Exception {
		// Ordered by button index, 0 to 5.
		Class<?>[] screens = { RankingScreen.class, FriendListScreen.class, ChallengeScreen.class, CommentPage.class,
				FriendListScreen2.class, MessageListScreen.class };
		for (int i = 0; i < 6; i++) {
			open(0, MainPage.class);
			fireButton(i);
			assertTrue("button " + i + " opened " + screen(), screens[i].isInstance(screen()));
		}
	}

	@Test
	public void disabledButtonIsGreyAndDoesNothing() throws Exception {
		// Static and shared by the class, so it is restored in finally.
		GameMain.tabHighlights[1] = false;
		try {
			MainPage page = open(0, MainPage.class);
			Button achievements = (Button) page.tabMenu.items.elementAt(1);
			Button challenges = (Button) page.tabMenu.items.elementAt(2);
			// The enabled neighbour is a control: it shows green, while the disabled one must not.
			assertTrue(paintedGreen(page.tabMenu, challenges));
			assertFalse("greyed", paintedGreen(page.tabMenu, achievements));
			fireButton(1);
			assertSame(page, screen());
			// Firing the disabled button asks for no target screen.
			assertEquals(0, GameMain.navigator.targetScreen);
		} finally {
			GameMain.tabHighlights[1] = true;
		}
	}

	@Test
	public void newsListPagesForwardAndBack() throws Exception {
		MainPage page = open(0, MainPage.class);
		focusPager(page);
		// On the pager row, RIGHT selects the next-page link.
		press(RIGHT, FIRE);
		String second = news(page);
		assertTrue(second, second.contains("王牌飞行员创造了2500分的新纪录"));
		assertTrue(second, second.contains("第2/2页"));
		assertFalse(second, second.contains("银翼加入了游戏"));

		focusPager(page);
		press(LEFT, FIRE);
		String first = news(page);
		assertTrue(first, first.contains("银翼加入了游戏"));
		assertTrue(first, first.contains("第1/2页"));
	}

	@Test
	public void ownNicknameIsEditedFromTheHeader() throws Exception {
		MainPage page = open(0, MainPage.class);
		// UP from the first button reaches the header's nickname item.
		press(UP, FIRE);
		TextBox box = (TextBox) current();
		assertEquals("飞行员", box.getString());
		try {
			edit("试飞员");
			assertTrue(serverReply("user", ""), serverReply("user", "").contains("1001|试飞员"));
			// A successful rename rebuilds the main page as a new instance.
			assertTrue(screen() != page);
			assertTrue(texts(((MainPage) screen()).profileItem.text).contains("试飞员"));
		} finally {
			// Puts the name back on the server and locally for later tests.
			serverReply("nick", "&name=" + java.net.URLEncoder.encode("飞行员", "UTF-8"));
			GameMain.currentUser.name = "飞行员";
		}
	}

	@Test
	public void cancellingNicknameEditorChangesNothing() throws Exception {
		MainPage page = open(0, MainPage.class);
		press(UP, FIRE);
		TextBox box = (TextBox) current();
		box.setString("别的名字");
		// The CANCEL command is sent straight to commandAction instead of being pressed.
		main().commandAction(new javax.microedition.lcdui.Command("取消", javax.microedition.lcdui.Command.CANCEL, 1), box);
		waitIdle();
		assertTrue(current() instanceof GameCanvas);
		assertSame(page, screen());
		assertEquals("飞行员", GameMain.currentUser.name);
		assertTrue(serverReply("user", "").contains("1001|飞行员"));
	}

	@Test
	public void rightSoftKeyOnRankingGoesToMainPage() throws Exception {
		open(1, RankingScreen.class);
		press(SOFT_RIGHT);
		assertTrue(screen() instanceof MainPage);
	}

	@Test
	public void refusedRequestShowsErrorPopupThatAKeyCloses() throws Exception {
		MainPage page = open(0, MainPage.class);
		press(UP, FIRE);
		// The server refuses an empty name. Its reply becomes errorText and the popup in slot 1,
		// and neither the name nor the page changes.
		edit("");
		assertEquals("empty name", GameMain.errorText);
		assertEquals(GameMain.errorText, GameMain.dialogs[1].message);
		assertEquals("飞行员", GameMain.currentUser.name);
		assertSame(page, screen());

		press(FIRE);
		assertNull(GameMain.dialogs[1]);
		// Once the popup is closed, keys work again: DOWN and FIRE reach the ranking button.
		press(DOWN, FIRE);
		assertTrue(screen() instanceof RankingScreen);
	}
}
