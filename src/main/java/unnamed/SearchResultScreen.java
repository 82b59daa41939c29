/*
 * Screen listing one page of user search results. Each row is a panel with the user's name and two
 * selectable entries, add-friend and view, and a pager row follows the results. The search
 * arguments arrive through the static setSearchArgs before construction, and the constructor loads
 * a page and builds the list. Paging changes the static page and starts SearchRefreshThread, which
 * reloads the data and rebuilds the list behind the loading indicator. Results and paging state
 * are static, so they carry over between instances.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import engine.base.GameCanvas;

/**
 * 界面：搜索结果
 */
public final class SearchResultScreen extends BaseScreen
{
    /**
     * Shared by all instances. loadResults overwrites it with GameMain.currentPage after every query.
     */
    private static int page = 1;
    private static int pageSize = 10;
    private static int pageCount;
    private static int shownPage;

    private static String searchNickname;
    private static String searchPhone;

    public ListMenu list;
    /**
     * UserProfile entries for the current page. Their indices match the list rows above the pager.
     */
    private static Vector results;

    private int titleHeight = 25;
    
    public SearchResultScreen()
    {
        String titleText = "搜索结果";
        // The title takes titleHeight pixels at the top, and the list begins directly below it.
        addLabel(titleText, titleHeight, contentY, 10);

        // 读取数据
        loadResults();

        // 做界面
        buildItems();

        // 设置选择控制器
        addComponent(list);
        list.active = true;
        list.selectIndex(0);
    }

    /**
     * 构建界面
     */
    private void buildItems()
    {
        // 创建选择控制器
        list = new CursorController();

        list.setWidth(screenWidth);
        list.leaveAtTop = true;

        list.setBounds(contentX, contentY + titleHeight, contentWidth, contentHeight - titleHeight);

        Panel panel;
        WrappedTextList text;
        UserProfile result;

        // 建立item:
        int cnt = results.size();
        for (int k = 0; k < cnt; k++)
        {
            // 取得结果
            result = (UserProfile) results.elementAt(k);
            
            // 建立panel
            panel = new Panel();
            panel.highlighted = true;
            panel.width = list.width;
            // 建立缺省头像
            panel.setImage(ProfileItem.headSmall);

            // 创建文字
            text = new WrappedTextList();
            // The line gap scales with screen width; for example, a width of 240 gives 20.
            text.paddingRight = (byte) (screenWidth / 12);
            text.paddingLeft = 2;
            text.paddingTop = 2;
            text.font = UiTheme.smallPlainFont;
            text.clipEnabled = false;
            panel.attachText(text);

            // 用户名
            text.appendTextWithValue(result.name, 0);
            // 添加好友
            text.selectableItems.addElement(text.appendTextWithValue("添加好友", 0x3f760a));
            // 查看
            ListItem viewItem = new ListItem(0x3f760a, "查看", text.font);
            // 靠右显示
            text.appendRightAligned(viewItem);
            viewItem.x += 10;

            // The view entry just added by appendRightAligned becomes selectable index 1, after
            // add-friend at index 0. onAction relies on this order.
            text.selectableItems.addElement(text.items.lastElement());

            // 非编辑模式
            text.active = false;
            text.selectIndex(0);
            
            // 放入到Panel中
            panel.attachText(text);
            // 放入到List中
            list.appendItem(panel);
            panel.attachText(text);
        }

        // 如果没有查询结果，则显示提示信息
        if (results.size() == 0)
        {
            // With no results there is one placeholder row and no pager.
            list.appendItem(GraphicsUtil.createEmptyItem(list.width, (byte) (screenWidth / 40)));
        }
        else
        {
            // 显示页码
            GraphicsUtil.addPager(list, screenWidth, pageCount, shownPage);
        }
    }

    /**
     * 刷新数据
     */
    private void startRefresh()
    {
        // The loading indicator is shown here and hidden by the thread when it finishes.
        GameMain.showLoading();

        SearchRefreshThread thread = new SearchRefreshThread(this);
        thread.start();
    }

    public static void setSearchArgs(String nickname, String phone)
    {
        searchNickname = nickname;
        searchPhone = phone;
    }

    /**
     * 加载数据
     */
    private static void loadResults()
    {
        // GameMain.pageCount and currentPage are read right after the query, so they reflect this call.
        results = GameMain.searchUsers(searchNickname, searchPhone, page, pageSize);

        // 保存总页数
        pageCount = GameMain.pageCount;

        // 保存页码
        shownPage = GameMain.currentPage;
        // page takes GameMain.currentPage, so the next page step counts from that value and not from
        // the one requested.
        page = shownPage;
    }

    /**
     * 接收按键输入
     */
    public final void update()
    {
        super.update();

        // 98 and 99 are the right and left soft keys as mapped by GameCanvas.
        if (GameCanvas.gameAction == 98)
        {   
            // 返回
        	GameMain.navigator.targetScreen = 7;
        }
        else if (GameCanvas.gameAction == 99)
        {
            // 主菜单
        	GameMain.goBack();
        }

        // 转发按键事件
        if (list.active)
        {

            // Pressing up on the first row jumps to the last row.
            switch (GameCanvas.action)
            {
                case Canvas.UP:
                    if (list.selectedIndex == 0)
                    {
                        // 转到最后1个
                        list.selectedIndex = (short)(list.items.size() - 1);
                    }
                    break;
            }

        }
        list.active = true;
        // 更新列表
        list.update();
    }

    /**
     * 处理列表事件：翻页、添加好友或查看玩家动态
     */
    public final void onAction(Object source, int command)
    {
        // 将命令转发给基类
        super.onAction(source, command);

        // 列表事件
        if (source == list)
        {
            // 当前选定项
            ListItem item = list.getSelected();

            // 当用户选定最后一项（翻页）时
            if (list.selectedIndex == list.items.size() - 1)
            {
                // The last row is the one added by addPager. It is treated as a RankItem whose
                // selected content entry is the previous-page or next-page link.
                RankItem rankItem;
                rankItem = (RankItem) item;

                // 当前选定项
                ListItem link = (ListItem) rankItem.content.selectableItems.elementAt(rankItem.content.selectedIndex);

                // 如果是需要更新到”上一页“
                if (link.text.equals("上一页"))
                {

                    System.out.println("...prePage");
                    // page changes before the refresh starts, so the thread's reload queries the
                    // new page.
                    page--;

                    // 刷新到”上一页“
                    startRefresh();
                }
                else
                {
                    System.out.println("...nextPage");
                    page++;

                    // 刷新到”下一页“
                    startRefresh();
                }
            }
            else
            {
                // entry is the link selected inside the row: 0 is add-friend and anything else
                // is view. The row index also serves as the results index, because result rows
                // come first.
                int entry = ((Panel) list.getSelected()).text.selectedIndex;
                if(entry==0) 
                {
                	GameMain.addFriend(((UserProfile) results.elementAt(list.selectedIndex)).userId);
                	return;
                }
                // 在切换界面前，保存拟查询的玩家
                PlayerNewsScreen.playerId=((UserProfile) results.elementAt(list.selectedIndex)).userId;
                // PlayerNewsScreen's constructor reads these statics, so they must be set before
                // targetScreen changes.
                PlayerNewsScreen.playerName=((UserProfile) results.elementAt(list.selectedIndex)).name;
            	// 点击选择进入
            	GameMain.navigator.targetScreen = 54;
            	
            }
        }
    }

	/**
	 * Package-level hooks that let SearchRefreshThread reach the private loader and builder.
	 */
	static void reloadResults(){
		loadResults();
	}
	static void rebuildItems(SearchResultScreen screen){
		screen.buildItems();
	}

}
