/*
 * Shows a new OverlayScreen from a worker thread, reporting failures through the shared error text
 * and always hiding the loading indicator at the end.
 */
package unnamed;

final class OpenInfoScreenThread extends Thread {
	
	private GameMain owner;
	
	OpenInfoScreenThread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
		try {
			GameMain.setScreen(new OverlayScreen());
		} catch (Exception e) {
			GameMain.showError(GameMain.errorText);
			e.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
