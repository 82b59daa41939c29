/*
 * Builds a ChallengeScreen on this worker thread and shows it; on any exception it shows the
 * shared error text, and the loading indicator is hidden either way.
 */
package unnamed;

final class OpenChallengeScreenThread extends Thread {
	
	private GameMain owner;
	
	OpenChallengeScreenThread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
		try {
			GameMain.setScreen(new ChallengeScreen());
		} catch (Exception e) {
			GameMain.showError(GameMain.errorText);
			e.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
