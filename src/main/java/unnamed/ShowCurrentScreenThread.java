/*
 * Shows the owner's currentScreen through GameMain.setScreen, then hides the loading indicator.
 */
package unnamed;

final class ShowCurrentScreenThread extends Thread {
	
	private GameMain owner;
	
	ShowCurrentScreenThread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
		GameMain.setScreen(owner.currentScreen);
		GameMain.hideLoading();
	}
}
