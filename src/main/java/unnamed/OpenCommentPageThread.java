/*
 * Creates a CommentPage on a worker thread and makes it the current screen; failures show the
 * shared error text, and the loading indicator is dismissed in both outcomes.
 */
package unnamed;

final class OpenCommentPageThread extends Thread {
	
	private GameMain owner;
	
	OpenCommentPageThread(GameMain s) {
		owner = s;
	}
	
	public final void run() {
        try {
        	GameMain.setScreen(new CommentPage());
        } catch (Exception e) {
        	GameMain.showError(GameMain.errorText);
        	e.printStackTrace();
        }
        GameMain.hideLoading();
	}
}
