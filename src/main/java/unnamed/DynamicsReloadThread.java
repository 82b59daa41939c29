/*
 * Reloads the current dynamics page in the background, swaps the rebuilt detailList into the
 * screen's components, focuses its first row, then hides the loading indicator.
 */
package unnamed;

final class DynamicsReloadThread extends Thread {
    private final DynamicsScreen owner;

    DynamicsReloadThread(DynamicsScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        DynamicsScreen.runLoadEntries(owner);
        owner.components.removeElement(owner.detailList);
        DynamicsScreen.runBuildEntryList(owner);
        owner.addComponent(owner.detailList);
        owner.detailList.active = true;
        owner.detailList.selectFirst();
        GameMain.hideLoading();
    }
}
