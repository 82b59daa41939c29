/*
 * Creates and shows a MessageListScreen on a worker thread; an exception shows the shared error
 * text, and the loading indicator is dismissed regardless.
 */
package unnamed;

final class OpenMessageListScreenThread extends Thread {
	
	private GameMain owner;
	
	OpenMessageListScreenThread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
		try {
			GameMain.setScreen(new MessageListScreen());
		} catch (Exception e) {
			GameMain.showError(GameMain.errorText);
			e.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
