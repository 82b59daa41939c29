/*
 * Command of the 确认忽略? dialog: ignores the screen's currently selected friend request when the
 * inherited choice equals 1.
 */
package unnamed;

/**
 * 确认后忽略所选好友请求
 */
final class ExitAction extends Command {
	private FriendRequestScreen screen;

	ExitAction(FriendRequestScreen screen) {
		this.screen = screen;
	}

	public final void execute() {
		if (choice == 1) {
			FriendRequestScreen.ignoreRequest(screen,
					FriendRequestScreen.selectedRequest);
		}
	}
}
