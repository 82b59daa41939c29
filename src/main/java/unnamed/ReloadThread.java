/*
 * Reloads a MessageListScreen in the background. It clears the static messages so that
 * initMessages fetches again, swaps the old list component for a freshly built one, focuses the
 * first row and hides the loading indicator that reloadPage showed.
 */
package unnamed;

/**
 * 重新加载页面线程
 */
final class ReloadThread extends Thread {
    private MessageListScreen screen;
    
    ReloadThread(MessageListScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        // 重新加载消息列表
        MessageListScreen.messages = null;
        MessageListScreen.initMessages();
        // The old list must leave components before buildList replaces msgList; otherwise the old
        // object could not be removed.
        MessageListScreen.detachList(this.screen);
        MessageListScreen.rebuildList(this.screen);
        this.screen.addComponent(this.screen.msgList);
        this.screen.headerPanel.text.active = false;
        this.screen.msgList.active = true;
        this.screen.msgList.selectFirst();
        // 完成重新加载
        GameMain.hideLoading();
    }
}
