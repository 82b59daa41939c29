/*
 * Starts the community MIDlet on its own and checks the seeded main page: the user 飞行员, six tab
 * buttons, and the first of two news pages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainPageTest extends EmulatorTestBase {
	@BeforeClass
	public static void startCommunity() throws Exception {
		start("unnamed.MainMidlet");
		open(0, MainPage.class);
	}

	@Test
	public void mainPageShowsUserAndNews() throws Exception {
		MainPage page = (MainPage) screen();
		assertEquals("飞行员", GameMain.currentUser.name);
		assertTrue(texts(page.profileItem.text).contains("飞行员"));
		assertEquals(6, page.tabMenu.items.size());
		String news = texts(page.detailList);
		assertTrue(news, news.contains("银翼加入了游戏"));
		assertTrue(news, news.contains("第1/2页"));
	}
}
