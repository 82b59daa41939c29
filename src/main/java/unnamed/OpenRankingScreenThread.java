/*
 * Opens a new RankingScreen on a worker thread, whose constructor fetches the total ranking;
 * failures show the shared error text, and the indicator is hidden either way.
 */
package unnamed;

final class OpenRankingScreenThread extends Thread {
	
	private GameMain owner;
	
	OpenRankingScreenThread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
		try {
			GameMain.setScreen(new RankingScreen());
		} catch (Exception e) {
			GameMain.showError(GameMain.errorText);
			e.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
