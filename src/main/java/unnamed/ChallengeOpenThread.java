/*
 * Loads history the first time its tab is chosen and puts the history list in the current list's
 * place; hideLoading sits outside the try, so the indicator is dismissed even when loading throws.
 */
package unnamed;

final class ChallengeOpenThread extends Thread {
    private final ChallengeScreen owner;

    ChallengeOpenThread(ChallengeScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        try {
            ChallengeScreen.runLoadHistory(owner);
            ChallengeScreen.runBuildHistoryList(owner);
            owner.components.removeElement(owner.currentList);
            owner.components.addElement(owner.historyList);
            owner.currentList.active = false;
            owner.historyList.active = true;
            owner.historyList.listener = owner;
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameMain.hideLoading();
    }
}
