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
		if (FriendListScreen.groups == null) {
			FriendListScreen.groups = GameMain.loadGroups();
			System.out.println(".................1");
			
			if (FriendListScreen.groups != null) {
				int n = FriendListScreen.groups.size();
				
				for (int i = 0; i < n; i++) {
					UserProfile group = (UserProfile) FriendListScreen.groups.elementAt(i);
					
					if (group.userId.equals(GameMain.currentUser.userId)) {
						FriendListScreen.groups.removeElementAt(i); // the current user is not listed
						break;
					}
				}
			}
			System.out.println(".................2");
		}
		FriendListScreen.refreshGroups(owner);
		owner.components.removeElement(owner.friendList);
		owner.components.addElement(owner.groupList);
		owner.groupList.active = true;
		owner.friendList.active = false;
		owner.groupList.listener = owner;
		owner.groupList.selectFirst();
		GameMain.hideLoading();
	}
}
