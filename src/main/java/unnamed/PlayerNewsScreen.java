/*
 * Screen listing one page of a player's news lines below a header panel and a title bar. The
 * target comes from the static playerId and playerName, which SearchResultScreen sets before
 * switching here. The constructor loads a page, stacks the header and title by advancing headerY,
 * and builds a list of text panels followed by a pager row. Paging changes the static page and
 * starts PlayerRefreshThread, which reloads and rebuilds behind the loading indicator. The soft
 * keys return to screen 8 or open the main menu.
 */
package unnamed;

import java.util.Vector;

import engine.base.GameCanvas;

/**
 * 界面：玩家动态
 */
public final class PlayerNewsScreen extends BaseScreen
{
    /**
     * Static, so a new instance starts from the page set by the last query.
     */
    private static int page = 1;
    private static int pageSize = 10;
    private static int pageCount;
    private static int shownPage;
    
    public static String playerId;
    public static String playerName;
    
    public ListMenu list;
    /**
     * StringHolder entries, each shown as one wrapped text row.
     */
    private Vector news;
    
    private Panel headerPanel;
    /**
     * Running y position. After construction it marks the top of the list, and buildItems reuses
     * it on every rebuild.
     */
    private int headerY;
    
    public PlayerNewsScreen()
    {
        // 读取数据
        this.loadNews();


        this.font = UiTheme.smallPlainFont;

        // 创建头像信息
        this.headerY = this.contentY;
        
        // The header sits at the content top. Its final height after attachText decides where the
        // title starts.
        this.headerPanel = new StatusItem(this.headerY, this.contentWidth);
        this.addComponent(this.headerPanel);

        this.headerPanel.setImage(GraphicsUtil.loadImage(GameMain.headImagePath));
        
        // 玩家信息在头像右边显示
        WrappedTextList infoText = new WrappedTextList();
        infoText.font = UiTheme.smallPlainFont;
        infoText.paddingTop = 20;
        infoText.appendTextWithValue(playerName, 0x3f760a);

        this.headerPanel.attachText(infoText);

        // Example: y 20 and a header of 60 put the title at 80 and the list at 105.
        this.headerY += this.headerPanel.height;
        
        this.addLabel("玩家动态", 25, this.headerY, 6);
        this.headerY += 25;
        // 做界面
        this.buildItems();

        // 设置选择控制器
        this.addComponent(this.list);
        this.list.active = true;
        this.list.selectFirst();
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
        // Inactive while being built; the constructor or the refresh thread activates it
        // afterwards.
        list.active = false;

        // The list height shrinks by the space used above it, which is headerY - y.
        list.setBounds(0, headerY, contentWidth, contentHeight - (headerY - contentY));

        Panel panel;
        WrappedTextList text;
        StringHolder entry;

        // 建立item:
        int cnt = news.size();
        for (int k = 0; k < cnt; k++)
        {
            // 取得结果
            entry = (StringHolder) news.elementAt(k);
            // 建立panel
            panel = new Panel();
            panel.highlighted = true;
            panel.width=list.width;
            // 建立缺省头像
            panel.setImage(ProfileItem.headSmall);
            // 创建文字
            text = new WrappedTextList();
            text.paddingRight = (byte) (screenWidth/40);
            text.paddingLeft = 2;
            text.paddingTop = 2;
            text.font = UiTheme.smallPlainFont;
            text.clipEnabled = false;
            panel.attachText(text);

			// Each news text wraps to the width that attachText gave the text list.
			GraphicsUtil.appendText(text, entry.text, text.width);
            
            // 放入到Panel中
            panel.attachText(text);
            // 放入到List中
            list.appendItem(panel);
            panel.attachText(text);
        }

        // 如果没有查询结果，则显示提示信息
        if (cnt == 0)
        {
            // With no news there is one placeholder row and no pager.
            list.appendItem(GraphicsUtil.createEmptyItem(list.width, (byte) (screenWidth/40)));
        }
        else
        {
            // 显示页码
            GraphicsUtil.addPager(list, screenWidth, pageCount, shownPage);
        }
    }

    /**
     * 加载数据
     */
    private void loadNews()
    {
        // Queries the static page, and the totals are read from GameMain right after this call.
        news = GameMain.getPlayerNews(playerId, page, pageSize);

        // 保存总页数
        pageCount = GameMain.pageCount;

        // 保存页码
        shownPage = GameMain.currentPage;

        // page takes GameMain.currentPage, so the next page step counts from that value.
        page = shownPage;

    }

    /**
     * 刷新数据
     */
    private void startRefresh()
    {
        GameMain.showLoading();

        PlayerRefreshThread thread = new PlayerRefreshThread(this);
        thread.start();
    }

    /**
     * 接收按键输入
     */
    public final void update()
    {
        super.update();

        if (GameCanvas.gameAction == 98)    // 返回
        {
	    	GameMain.navigator.targetScreen = 8;
        }
        else if (GameCanvas.gameAction == 99) {

			GameMain.goBack();

        }

        list.update();
        list.active = true;

    }

    /**
     * 处理列表的翻页事件
     * @param source Object
     * @param command int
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
                // The last row is the pager row, treated as a RankItem whose selected content
                // entry is the previous-page or next-page link.
                RankItem rankItem;
                rankItem = (RankItem) item;

                // 当前选定项
                ListItem link = (ListItem) rankItem.content.selectableItems.elementAt(rankItem.content.selectedIndex);

                // 如果是需要更新到”上一页“
                if (link.text.equals("上一页"))
                {

                    System.out.println("...prePage");
                    // page changes before the refresh starts, so the reload queries the new page.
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
        }
    }

    /**
     * Package-level hooks that let PlayerRefreshThread reach the private loader and builder.
     */
    static void reloadNews(PlayerNewsScreen screen){
    	screen.loadNews();
    }

    static void rebuildItems(PlayerNewsScreen screen){
    	screen.buildItems();
    }
}
