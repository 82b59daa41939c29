/*
 * Makes sure a user is loaded, then initialises game data and stores a new MainPage in the owner.
 * If loading leaves no current user, it only hides the loading indicator.
 */
package unnamed;

final class InitMainPageThread extends Thread {
	
	private GameMain owner;
	
	InitMainPageThread(GameMain s) {
		owner = s;
	}
	
    public final void run() {
        if (GameMain.currentUser == null) {
            GameMain.loadUser();
        }
        if (GameMain.currentUser != null) {
            GameMain.initData();
            System.out.println("before new CM_Base_Main_Page");
            owner.mainPage = new MainPage();
            System.out.println("after new CM_Base_Main_Page");
        } else {
            GameMain.hideLoading();
        }
    }

}
