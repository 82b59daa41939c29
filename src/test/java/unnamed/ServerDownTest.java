/*
 * Stops each child process of the test JVM after opening MainPage, then checks that opening
 * CommentPage sets the error text, shows it in dialog slot 1, and that FIRE clears it before
 * SOFT_RIGHT returns to MainPage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServerDownTest extends EmulatorTestBase {
	@BeforeClass
	public static void startCommunityThenStopServer() throws Exception {
		start("unnamed.MainMidlet");
		open(0, MainPage.class);
		// the server stand-in is this JVM's only child process
		for (ProcessHandle child : ProcessHandle.current().children().toArray(ProcessHandle[]::new)) {
			child.destroy();
			// Blocks until the child has ended, so no test runs while it still lives.
			child.onExit().get();
		}
	}

	@Test
	public void deadServerShowsErrorPopupThatAKeyCloses() throws Exception {
		open(4, CommentPage.class);
		assertEquals("网络连接失败", GameMain.errorText);
		assertEquals(GameMain.errorText, GameMain.dialogs[1].message);

		press(FIRE);
		assertNull(GameMain.dialogs[1]);
		press(SOFT_RIGHT);
		assertTrue(screen() instanceof MainPage);
	}
}
