/*
 * Reloads the current challenges page in the background, rebuilds currentList in place of the old
 * one in components, focuses its first row and hides the loading indicator.
 */
package unnamed;

final class CurrentChallengesLoadThread extends Thread {
    private final ChallengeScreen owner;

    CurrentChallengesLoadThread(ChallengeScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        ChallengeScreen.runLoadChallenges(owner);
        owner.components.removeElement(owner.currentList);
        ChallengeScreen.runBuildCurrentList(owner);
        owner.addComponent(owner.currentList);
        owner.currentList.active = true;
        owner.currentList.selectFirst();
        GameMain.hideLoading();
    }
}
