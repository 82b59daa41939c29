/*
 * Worker that fills the static FriendListScreen.friends cache with the full friend list only once,
 * removing the current user's own entry. It then refreshes the owner's friend list and swaps it in
 * for the achievement list, with focus on its first row. Later runs skip the fetch and only repeat
 * the display steps. The loading indicator is hidden at the end.
 */
package unnamed;

final class ScreenEnterThread extends Thread {
	
	private FriendListScreen owner;
	
	ScreenEnterThread(FriendListScreen s) {
		owner = s;
	}
	
	/**
	 * If the data has already been loaded, don't do this a second time.
	 */
	public final void run() {
		if (FriendListScreen.friends == null) {
			FriendListScreen.friends = GameMain.loadAllFriends();
			System.out.println(".................1");
			
			if (FriendListScreen.friends != null) {
				int n = FriendListScreen.friends.size();
				
				for (int i = 0; i < n; i++) {
					UserProfile friend = (UserProfile) FriendListScreen.friends.elementAt(i);
					
					// Only the first matching entry is removed; breaking right after
					// removeElementAt also stops the loop from reading past the shortened list.
					if (friend.userId.equals(GameMain.currentUser.userId)) {
						FriendListScreen.friends.removeElementAt(i); // the current user is not listed
						break;
					}
				}
			}
			System.out.println(".................2");
		}
		// Runs even when the fetch returned null, so refreshFriends has to cope with a null
		// friends cache.
		FriendListScreen.refreshFriends(owner);
		owner.components.removeElement(owner.achievementList);
		owner.components.addElement(owner.friendList);
		owner.friendList.active = true;
		owner.achievementList.active = false;
		owner.friendList.listener = owner;
		owner.friendList.selectFirst();
		GameMain.hideLoading();
	}
}
