/*
 * Screen showing a friend's unlocked achievements below a header panel that has an avatar and a
 * nickname. The constructor reads the static friendId and friendName, so both must be set
 * before construction. It keeps only achievements whose unlocked flag is set, then lays out the
 * header, the title bar and the list from top to bottom by advancing rowY. Each list row is a
 * panel with an icon, a bold title, a star with points, a wrapped description and the unlock time.
 * The soft keys go back to screen 2 or open the main menu.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 好友成就界面处理类
 */
public final class ChatTarget extends BaseScreen
{
    public static String friendId;
    public static String friendName;
    private ListMenu list;

    private Vector unlocked;
    private Panel headerPanel;

    public ChatTarget()
    {
        System.out.println("...........friend achieve init 1");
        // new下全局List对象
        this.unlocked = new Vector();

        // The entries are Friend objects. Locked ones are dropped here, so only unlocked
        // achievements are listed.
        Vector friendAchieves = GameMain.getAchievements(friendId);
        Friend achieve;
        for (int k = 0, n = friendAchieves.size(); k < n; k++)
        {
            achieve = (Friend) friendAchieves.elementAt(k);

            if (achieve.unlocked)
            {
            	this.unlocked.addElement(achieve);
            }
        }
        System.out.println("...........friend achieve init 2");
        // 设定字体
        this.font = UiTheme.smallPlainFont;

        // 创建菜单控制器
        this.list = new FriendListContainer();
        this.list.setWidth(this.screenWidth);

        // The list stays inactive during construction and is enabled only after all rows are
        // added.
        this.list.active = false;

        // 创建头像信息
        int rowY = this.contentY;
        // The header sits at the top of the content area. Its height after setImage and attachText
        // decides where the title goes.
        this.headerPanel = new HighlightItem(rowY, this.contentWidth);

        // 加入父容器
        this.addComponent(this.headerPanel);

        this.headerPanel.setImage(GraphicsUtil.loadImage(GameMain.headImagePath));

        // 个人信息在头像右边显示
        WrappedTextList infoText = new WrappedTextList();
        infoText.font = UiTheme.smallPlainFont;
        infoText.paddingTop = 20;

        infoText.appendTextWithValue(GameMain.currentUser.name, 0x3f760a);

        // 添加到文本列表
        this.headerPanel.attachText(infoText);

        // Advancing rowY by the header height and then the title height stacks the three blocks.
        // Example: y 20, header 60 and title 25 place the list at 105, with height reduced by 85.
        rowY += this.headerPanel.height;

        // 好友成就信息
        this.addLabel("好友" + friendName + "的成就", 25, rowY, 6);
        rowY += 25;

        // 设定成就列表的边界
        this.list.setBounds(0, rowY, this.contentWidth, this.contentHeight - (rowY - this.contentY));

        // 载入成就星级图标
        Image star = GraphicsUtil.loadImage("/res/star.png");
        // 载入解锁时间图标
        Image lockOpen = GraphicsUtil.loadImage("/res/lock-open.png");

        // 填充已获得的成就列表
        Panel achieveItem;
        WrappedTextList achieveItemText;
        int numAchieves = this.unlocked.size();

        Friend currentAchieve;

        for (int k = 0; k < numAchieves; k++)
        {
        	System.out.println(".................1");
            currentAchieve = (Friend)this.unlocked.elementAt(k);

            // 单个成就信息的Panel
            achieveItem = new Panel();
			achieveItem.highlighted = true;
            achieveItem.setImage(ProfileItem.achieveIcon);
            achieveItem.width=this.list.width;
            achieveItemText = new WrappedTextList();
            // The line gap is one fortieth of the screen width; for example, 240 gives 6.
            achieveItemText.paddingRight = (byte)(this.screenWidth/40);
            achieveItemText.paddingLeft = 2;
            achieveItemText.paddingTop = 2;
            achieveItemText.font = UiTheme.smallPlainFont;
            achieveItemText.clipEnabled = false;
            achieveItem.attachText(achieveItemText);
            // 成就名称
            achieveItemText.appendTextWithValue(currentAchieve.title, 0).itemFont = UiTheme.smallBoldFont;
            achieveItemText.appendAfterLast(new ImageItem(0, star));
            achieveItemText.appendWrappedText("" + currentAchieve.points);

            // 成就描述文字
            System.out.println(".................2");
            // The description wraps to the width that attachText gave the text list above.
            GraphicsUtil.appendText(achieveItemText, currentAchieve.description, achieveItemText.width);

            // 解锁时间
            achieveItemText.appendAfterLast(new ImageItem(0, lockOpen));
            achieveItemText.appendWrappedText(GraphicsUtil.formatTime(currentAchieve.unlockTime));

            // 禁止编辑
            achieveItemText.active = false;
            achieveItemText.selectIndex(0);
            
            achieveItem.attachText(achieveItemText);
            
            // 加到显示列表
            this.list.appendItem(achieveItem);
            
            achieveItem.attachText(achieveItemText);
            
        }

        // 如果没有已获得成就，则显示提示信息
        if (numAchieves == 0)
        {
            // When nothing is unlocked the list holds a single placeholder row.
            this.list.appendItem(GraphicsUtil.createEmptyItem(this.list.width, (byte)(this.screenWidth/40)));
        }

        // 载入到屏幕
        this.addComponent(this.list);

        // 成就列表加点击事件
        this.list.active = true;
        this.list.selectFirst();

    }

    /**
     * 接收按键事件
     */
    public final void update()
    {
        super.update();

        if (engine.base.GameCanvas.gameAction==98)
        {	// 返回
        	// 98 is the right soft key, as mapped by GameCanvas.
        	GameMain.navigator.targetScreen = 2;
        }
        else if (engine.base.GameCanvas.gameAction==99)
        {
        	GameMain.goBack();
        }

        // 更新列表
        list.update();
    }
}
