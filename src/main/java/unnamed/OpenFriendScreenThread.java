/*
 * Opens a new FriendListScreen on a worker thread; if construction or setScreen throws, the shared
 * error text appears, and the loading indicator is hidden either way.
 */
package unnamed;

final class OpenFriendScreenThread extends Thread {
	
	private GameMain owner;
	
	OpenFriendScreenThread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
        try {
        	GameMain.setScreen(new FriendListScreen());
        } catch (Exception e) {
        	GameMain.showError(GameMain.errorText);
        	e.printStackTrace();
        }
        GameMain.hideLoading();
	}
}
