/*
 * Worker started on paging. It reloads the player's news, swaps the list component for a rebuilt
 * one, selects the first row and hides the loading indicator.
 */
package unnamed;

/**
 * 界面刷新线程
 */
final class PlayerRefreshThread extends Thread
{
    private PlayerNewsScreen screen;

    PlayerRefreshThread(PlayerNewsScreen screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        // 重新载入玩家动态，并重新构建界面
    	PlayerNewsScreen.reloadNews(screen);
        // Removed first because rebuildItems replaces screen.list, which would otherwise leave the
        // old list registered.
        screen.components.removeElement(screen.list);
        PlayerNewsScreen.rebuildItems(screen);
        screen.addComponent(screen.list);

        screen.list.active = true;
        screen.list.selectFirst();

        GameMain.hideLoading();
    }
}
