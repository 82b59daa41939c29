/*
 * Worker started on paging. It reloads the current page, swaps the old list component for a
 * freshly built one, selects the first row and hides the loading indicator.
 */
package unnamed;

/**
 * 界面刷新线程
 */
final class SearchRefreshThread extends Thread
{
    private SearchResultScreen screen;

    SearchRefreshThread(SearchResultScreen screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        // 重新载入搜索结果，并重新构建界面
    	SearchResultScreen.reloadResults();
        // The old list is removed first because buildItems replaces the list field.
        screen.components.removeElement(screen.list);
        SearchResultScreen.rebuildItems(screen);
        screen.addComponent(screen.list);

        screen.list.active = true;
        screen.list.selectFirst();

        GameMain.hideLoading();
    }
}
