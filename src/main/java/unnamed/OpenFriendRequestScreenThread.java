/*
 * Builds and shows a FriendRequestScreen off the calling thread, showing the shared error text on
 * any exception and hiding the loading indicator afterwards in every case.
 */
package unnamed;

final class OpenFriendRequestScreenThread extends Thread {
	
	private GameMain owner;
	
	OpenFriendRequestScreenThread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
		try {
			GameMain.setScreen(new FriendRequestScreen());
		} catch (Exception e) {
			GameMain.showError(GameMain.errorText);
			e.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
