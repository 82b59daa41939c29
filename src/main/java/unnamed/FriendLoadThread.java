/*
 * Background step behind the friend-ranking tab: it loads the friend ranking if none is cached,
 * rebuilds the friend panel and swaps it in for the total-ranking panel. The loading indicator is
 * hidden afterwards in every case, and if any step throws, the shared error text is shown first.
 */
package unnamed;

final class FriendLoadThread extends Thread {
	
	private RankingScreen owner;
	
	FriendLoadThread(RankingScreen o) {
		owner = o;
	}
	
	public final void run() {
		try {
			RankingScreen.loadFriendRanking();
			RankingScreen.rebuildFriendPanel(owner); // build the friend panel
			owner.components.removeElement(owner.topPanel);
			owner.components.addElement(owner.friendPanel);
			owner.friendPanel.active = true;
			owner.topPanel.active = false;
			owner.friendPanel.selectIndex(-1);
		} catch (Exception e) {
			GameMain.showError(GameMain.errorText);
		}
		GameMain.hideLoading();
	}
}
