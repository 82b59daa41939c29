/*
 * Loads the user if needed and, on success, makes a new MainPage the owner's current screen;
 * without a user it just hides the loading indicator.
 */
package unnamed;

final class InitUserScreenThread extends Thread {
	
	private GameMain owner;
	
	InitUserScreenThread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
        if (GameMain.currentUser == null) {
            GameMain.loadUser();
        }
        if (GameMain.currentUser != null) {
            owner.currentScreen = new MainPage();
        } else {
            GameMain.hideLoading();
        }
    }
}
