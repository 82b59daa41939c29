/*
 * Refreshes the friend ranking after a page change: clearing the cache makes loadFriendRanking
 * fetch again with the already-updated friendPage, and then the old panel is replaced and focus
 * moves to its first row.
 */
package unnamed;

final class FriendReloadThread extends Thread{
	
	private RankingScreen owner;
	
	FriendReloadThread(RankingScreen s) {
		owner = s;
	}
	
	public final void run() {
		RankingScreen.friendRanks = null;
		RankingScreen.loadFriendRanking();
		owner.components.removeElement(owner.friendPanel);
		RankingScreen.rebuildFriendPanel(owner);
		owner.components.addElement(owner.friendPanel);
		owner.friendPanel.active = true;
		owner.topPanel.active = false;
		owner.friendPanel.selectFirst();
		GameMain.hideLoading();
	}
}
