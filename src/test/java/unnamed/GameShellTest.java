/*
 * Drives the game MIDlet through its title screen, its menu, the help and about pages, and the
 * community it opens, all in one emulator started once for the class. The helpers menu, choose,
 * enterCommunity and leaveCommunity bring the display to a known screen from wherever the last
 * test left it, so no test relies on run order. Screen changes happen on other threads, so every
 * check of them polls through waitUntil. Tests share static game state, such as
 * GameCanvas.stopped, GameMain.currentUser and GameMain.dialogs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import engine.base.GameCanvas;

public class GameShellTest extends EmulatorTestBase {
	/**
	 * Captured before any key is pressed, because the title screen is gone once the first test
	 * presses FIRE.
	 */
	private static Displayable first;

	@BeforeClass
	public static void startGame() throws Exception {
		start("unnamed.GameMIDlet");
		// start can return before the MIDlet has set any displayable.
		waitUntil(() -> current() != null);
		first = current();
	}

	/**
	 * Polls every 10 ms and fails after 15 s. Callers pass conditions with side effects, such as a
	 * key press, so that the action is retried until it takes.
	 */
	private static void waitUntil(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}

	/**
	 * getDeclaredField finds only fields declared on the runtime class itself. Values come back
	 * boxed, so callers cast or compare them as objects.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** The game menu, shown (leaving the title screen or the community if needed). */
	private static GameScreen menu() throws Exception {
		// Handles three cases: the title screen (FIRE), the community canvas (leave it), or
		// anything else, where the menu is awaited.
		if (current() instanceof TitleScreen) {
			((TitleScreen) current()).keyPressed(FIRE);
		} else if (current() instanceof GameCanvas) {
			leaveCommunity();
		}
		waitUntil(() -> current() instanceof GameScreen);
		return (GameScreen) current();
	}

	/** Moves the menu cursor to the item and presses FIRE. */
	private static GameScreen choose(int item) throws Exception {
		GameScreen menu = menu();
		// Presses DOWN one step at a time until the private cursor field equals item.
		while ((Integer) field(menu, "selected") != item) {
			menu.onKey(1, DOWN);
		}
		menu.onKey(1, FIRE);
		return menu;
	}

	/** Opens the community from the menu and waits for its main page. */
	private static MainPage enterCommunity() throws Exception {
		choose(0);
		// Item 0 opens the community. The wait needs the canvas to be current, main() to be set
		// and its screen to be the main page.
		waitUntil(() -> current() instanceof GameCanvas && main() != null && screen() instanceof MainPage);
		waitIdle();
		return (MainPage) screen();
	}

	/** The left soft key on the main page: back to the game. */
	private static void leaveCommunity() throws Exception {
		GameCanvas canvas = (GameCanvas) current();
		// The press is repeated while the canvas is still current, since a key pressed too early
		// can be dropped. After the display changes, no further key is sent.
		waitUntil(() -> {
			if (current() == canvas) {
				canvas.keyPressed(SOFT_LEFT);
			}
			return current() instanceof GameScreen;
		});
	}

	@Test
	public void titleScreenComesFirstAndAKeyShowsTheMenu() throws Exception {
		assertTrue(String.valueOf(first), first instanceof TitleScreen);
		((TitleScreen) first).keyPressed(FIRE);
		waitUntil(() -> current() instanceof GameScreen);
		// pauseApp then startApp stand for a suspend and resume.
		GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		midlet.pauseApp();
		midlet.startApp();
		// A one-element array, because the lambda can only capture effectively final locals.
		boolean[] shown = { false };
		midlet.display.callSerially(() -> shown[0] = true); // runs after the screen change startApp asked for
		waitUntil(() -> shown[0]);
		// After the resume, the menu stays and the title screen does not come back.
		assertTrue(String.valueOf(current()), current() instanceof GameScreen);
	}

	@Test
	public void communityOpensFromMenuAndLeftSoftKeyReturnsToGame() throws Exception {
		// Taken before entering, so that assertSame can check that leaving returns to this very
		// menu instance.
		GameScreen menu = menu();
		MainPage page = enterCommunity();
		assertTrue(texts(page.profileItem.text).contains("飞行员"));
		assertFalse(GameCanvas.stopped);

		leaveCommunity();
		assertSame(menu, current());
		assertTrue(GameCanvas.stopped);
		// If the frame count is unchanged after 400 ms, no frames ran after leaving.
		int frames = GameCanvas.frameCount;
		Thread.sleep(400);
		assertEquals("the community loop has ended", frames, GameCanvas.frameCount);
	}

	@Test
	public void helpAndAboutScrollWithinBoundsAndRightSoftKeyReturns() throws Exception {
		// Item 1 is help and item 2 is about. Both share one AboutScreen and its aboutScroll
		// field, but each has its own maximum.
		for (int item = 1; item <= 2; item++) {
			GameScreen menu = choose(item);
			AboutScreen about = (AboutScreen) field(menu, "about");
			int max = item == 1 ? about.helpMaxScroll : about.aboutMaxScroll;
			assertEquals(item, field(menu, "page"));
			// max + 3 presses push past each end, so scrolling must clamp at max going down and at
			// 0 going up.
			for (int i = 0; i < max + 3; i++) {
				menu.onKey(1, DOWN);
			}
			assertEquals(max, about.aboutScroll);
			for (int i = 0; i < max + 3; i++) {
				menu.onKey(1, UP);
			}
			assertEquals(0, about.aboutScroll);
			menu.onKey(1, SOFT_RIGHT);
			assertEquals(0, field(menu, "page"));
			// The cursor is kept on return: for item 1, one DOWN gives selected 2.
			menu.onKey(1, DOWN);
			assertEquals(item + 1, field(menu, "selected"));
		}
	}

	@Test
	public void isReadyOnceTheUserIsLoaded() throws Exception {
		menu();
		// With no loaded user, isReady is false until entering the community sets one.
		GameMain.currentUser = null;
		assertFalse(GameFacade.isReady());
		enterCommunity();
		assertTrue(GameFacade.isReady());
		leaveCommunity();
	}

	@Test
	public void setValueSendsAScoreThatTheRankingShows() throws Exception {
		enterCommunity();
		open(1, RankingScreen.class);
		assertEquals(1200, RankingScreen.myRank.score);
		press(UP, RIGHT); // 好友排名
		assertTrue(texts(((RankingScreen) screen()).friendPanel).startsWith("蓝天雄鹰\n排名:1\n"));

		// The friend goes from 排名:1 to 排名:2 because a score of 3000 places the user above them.
		GameFacade.setValue(1, 3000);
		// Going through the main page means the ranking is opened and read afresh.
		open(0, MainPage.class);
		RankingScreen ranking = open(1, RankingScreen.class);
		assertEquals(3000, RankingScreen.myRank.score);
		assertTrue(texts(((Panel) ranking.components.elementAt(0)).text).contains("分数:3000"));
		press(UP, RIGHT);
		assertTrue(texts(ranking.friendPanel).startsWith("蓝天雄鹰\n排名:2\n"));
		leaveCommunity();
	}

	@Test
	public void showMessageShowsAPopupInTheCommunity() throws Exception {
		enterCommunity();
		GameFacade.showMessage("挑战结束", 1, "你赢了", "蓝天雄鹰", "再来一局");
		// The title, the sender, the text and the last line are joined by newlines.
		assertEquals("挑战结束\n蓝天雄鹰\n你赢了\n再来一局", GameMain.dialogs[1].message);
		press(FIRE);
		assertNull(GameMain.dialogs[1]);

		GameFacade.showMessage("挑战结束", 1, "你赢了", null, "");
		// A null sender and an empty last line are both left out.
		assertEquals("挑战结束\n你赢了", GameMain.dialogs[1].message);
		press(FIRE);
		leaveCommunity();
	}

	@Test
	public void isKeyHeldReportsTheKeyOfThisFrame() throws Exception {
		enterCommunity();
		GameCanvas canvas = (GameCanvas) current();
		// a key pressed before the canvas's showNotify is dropped by it, so press until a frame takes it
		waitUntil(() -> {
			// DOWN is pressed only while it is not yet seen, so presses do not pile up.
			if (!GameFacade.isKeyHeld(Canvas.DOWN)) {
				canvas.keyPressed(DOWN);
			}
			return GameFacade.isKeyHeld(Canvas.DOWN);
		});
		assertFalse(GameFacade.isKeyHeld(Canvas.UP));
		// The key counts for its frame only and is cleared on a later one.
		waitUntil(() -> !GameFacade.isKeyHeld(Canvas.DOWN));
		waitIdle();
		leaveCommunity();
	}

	@Test
	public void toResourcePathsMakesOnePathPerName() {
		// The leading space is trimmed, the empty line is skipped, and each name becomes "/name"
		// followed by a newline.
		assertEquals("/a.png\n/b.png\n", GameMIDlet.toResourcePaths(" a.png\n\nb.png"));
	}
}
