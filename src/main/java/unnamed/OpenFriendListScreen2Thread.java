/*
 * Shows a new FriendListScreen2 from a worker thread; an exception shows the shared error text,
 * and the loading indicator is hidden after either outcome.
 */
package unnamed;

final class OpenFriendListScreen2Thread extends Thread {
	
	private GameMain owner;
	
	OpenFriendListScreen2Thread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
		try {
			GameMain.setScreen(new FriendListScreen2());
		} catch (Exception e) {
			GameMain.showError(GameMain.errorText);
			e.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
