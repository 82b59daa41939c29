/*
 * Creates and shows a ChatTarget screen off the calling thread, reporting any exception through
 * the shared error text, then always hides the loading indicator.
 */
package unnamed;

final class OpenChatTargetThread extends Thread {
	
	private GameMain owner;
	
	OpenChatTargetThread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
		try {
			GameMain.setScreen(new ChatTarget());
		} catch (Exception e) {
			GameMain.showError(GameMain.errorText);
			e.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
