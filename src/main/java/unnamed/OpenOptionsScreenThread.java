/*
 * Builds a SelectorScreen off the calling thread and shows it; errors show the shared error text,
 * and the loading indicator is always hidden afterwards.
 */
package unnamed;

final class OpenOptionsScreenThread extends Thread {
	
	private GameMain owner;
	
	OpenOptionsScreenThread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
		try {
			GameMain.setScreen(new SelectorScreen());
		} catch (Exception e) {
			GameMain.showError(GameMain.errorText);
			e.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
