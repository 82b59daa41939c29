/*
 * Thread that copies the trimmed phone and nickname texts into SearchResultScreen's static
 * search arguments, requests screen 8 and then hides the loading indicator.
 */
package unnamed;

/**
 * 搜索线程
 */
final class SearchStartThread extends Thread
{
    private SearchScreen screen;

    /**
     * 构造函数
     * @param screen 搜索界面
     */
    SearchStartThread(SearchScreen screen)
    {
        this.screen = screen;
    }

    /**
     * 搜索线程主过程
     */
    public final void run()
    {
        // 取得用户昵称
        String nickname = null;
        // A null text becomes an empty string, so the search arguments are never null.
        if (screen.nicknameField.text != null)
        {
            nickname = screen.nicknameField.text.trim();
        }
        if (null == nickname)
        {
            nickname = "";
        }

        // 取得手机号码
        String phone = null;
        if (screen.phoneField.text != null)
        {
            phone = screen.phoneField.text.trim();
        }
        if (null == phone)
        {
            phone = "";
        }

        // 设置查询参数
        SearchResultScreen.setSearchArgs(nickname, phone);

        // 切换界面
    	GameMain.navigator.targetScreen = 8;

        GameMain.hideLoading();

    }
}
