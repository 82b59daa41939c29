package unnamed;

final class TopLoadThread extends Thread {
	
	private RankingScreen owner;
	
	TopLoadThread(RankingScreen o) {
		owner = o;
	}
	
	public final void run() {
		RankingScreen.topRanks = null; // first, let ranking removed from memory
		RankingScreen.prepareTopRanking(); // load the requested page
		owner.components.removeElement(owner.topPanel); // remove the old panel
		RankingScreen.rebuildTopPanel(owner);
		owner.addComponent(owner.topPanel);
		owner.topPanel.listener = owner;
		
		if (owner.friendPanel != null) {
			owner.friendPanel.active = false;
		}
		owner.topPanel.active = true;
		owner.topPanel.selectFirst();
		GameMain.hideLoading();
	}
}
