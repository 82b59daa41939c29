/*
 * Background thread that fills the friend request screen and then hides the loading indicator.
 */
package unnamed;

/**
 * 界面刷新线程
 */
final class ExitThread extends Thread
{
    private FriendRequestScreen screen;

    ExitThread(FriendRequestScreen screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        screen.populateRequests();
        GameMain.hideLoading();
    }
}
