/*
 * Reloads the current history page in the background, swaps the rebuilt history list into the
 * owner's components, focuses its first row, then hides the loading indicator.
 */
package unnamed;

final class ChallengeHistoryLoadThread extends Thread {
    private final ChallengeScreen owner;

    ChallengeHistoryLoadThread(ChallengeScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        ChallengeScreen.runLoadHistory(owner);
        owner.components.removeElement(owner.historyList);
        ChallengeScreen.runBuildHistoryList(owner);
        owner.addComponent(owner.historyList);
        owner.historyList.active = true;
        owner.historyList.selectFirst();
        GameMain.hideLoading();
    }
}
