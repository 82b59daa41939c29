package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 朋友列表屏幕
 */
public final class FriendListScreen extends BaseScreen {
  public ListMenu friendList;     // 朋友列表
  public ListMenu groupList;      // 群组列表
  public static Vector pinnedFriends;     // 常置好友列表
  public static Vector friends;   // 好友列表
  public static Vector groups;    // 群组列表
  private Panel headerBar;        // 头部栏
  private ListMenu tabBar;          // 标签切换栏
  private Image starIcon = null;        // 星标图标
  private Image lockIcon = null;        // 锁定图标
  private int pagingTextY;         // 当前布局Y坐标
  
  public FriendListScreen() {
    // 获取图标
    starIcon = GraphicsUtil.loadImage("/res/star.png");
    this.lockIcon = GraphicsUtil.loadImage("/res/lock-open.png");
    
    // 加载朋友列表数据
    if (friends == null || pinnedFriends == null) {
      Vector allFriends = AppContext.loadFriends();
      int count = allFriends.size();
      friends = new Vector();
      pinnedFriends = new Vector();
      for (int i = 0; i < count; i++) {
        Friend friend = (Friend) allFriends.elementAt(i);
        if (!friend.pinned) {
          friends.addElement(friend);
        } else {
          pinnedFriends.addElement(friend);
        }
      }
    }
    
    // 设置字体
    this.font = UiTheme.smallPlainFont;
    
    // 构建头部
    this.pagingTextY = this.contentY;
    this.headerBar = new TitledPanel(this.pagingTextY, this.contentWidth);
    this.addComponent(this.headerBar);
    this.headerBar.setBackground(GraphicsUtil.loadImage(AppContext.iconPath));
    
    WrappedTextList headerList = new WrappedTextList();
    headerList.font = UiTheme.mediumFont;
    headerList.paddingTop = 20;
    headerList.appendTextWithValue(AppContext.friendsTitle, 0x3F760A);
    this.headerBar.addComponent(headerList);
    this.pagingTextY += this.headerBar.itemHeight;
    
    // 添加标签切换菜单
    this.tabBar = this.addTabs("我的成就", "好友成就", this.pagingTextY);
    this.tabBar.listener = this;
    this.tabBar.active = false;
    this.pagingTextY += 25;
    
    // 构建好友列表
    this.buildFriendList();
    this.addComponent(this.friendList);
    this.friendList.active = true;
    this.friendList.selectFirst();
  }
  
  private void buildFriendList() {
    this.friendList = new ListMenu();
    this.friendList.setWidth(this.areaWidth);
    this.friendList.active = false;
    
    int listHeight = this.contentHeight - (this.pagingTextY - this.contentY);
    this.friendList.setBounds(0, this.pagingTextY, this.contentWidth, listHeight);
    
    // 添加置顶好友到列表
    int pinnedCount = pinnedFriends.size();
    for (int i = 0; i < pinnedCount; i++) {
      Friend friend = (Friend) pinnedFriends.elementAt(i);
      Panel friendPanel = new Panel();
      friendPanel.selectable = true;
      friendPanel.setBackground(Icons.itemBg);
      friendPanel.itemWidth = this.friendList.viewWidth;
      
      WrappedTextList friendInfo = new WrappedTextList();
      friendInfo.paddingRight = (byte) (this.areaWidth / 40);
      friendInfo.paddingBottom = 2;
      friendInfo.paddingTop = 2;
      friendInfo.font = UiTheme.smallPlainFont;
      friendInfo.clipEnabled = false;
      friendPanel.addComponent(friendInfo);
      ListItem nameItem = friendInfo.appendTextWithValue(friend.label, 0);
      nameItem.font = UiTheme.smallBoldFont;
      friendInfo.appendItem(new ImageItem(0, this.starIcon));
      friendInfo.appendWrappedText(friend.info + "");
      GraphicsUtil.appendRank(friendInfo, friend.rank, friendInfo.itemWidth);
      friendInfo.appendItem(new ImageItem(0, this.lockIcon));
      friendInfo.appendWrappedText(GraphicsUtil.formatTime(friend.points));
      friendInfo.active = false;
      friendInfo.selectIndex(0);
      friendPanel.addComponent(friendInfo);
      this.friendList.appendItem(friendPanel);
      friendPanel.addComponent(friendInfo);
    }
    
    // 添加普通好友到列表
    int friendCount = friends.size();
    for (int i = 0; i < friendCount; i++) {
      Friend friend = (Friend) friends.elementAt(i);
      Panel friendPanel = new Panel();
      friendPanel.selectable = true;
      friendPanel.setBackground(Icons.dimBg);
      friendPanel.itemWidth = this.friendList.viewWidth;
      
      WrappedTextList friendInfo = new WrappedTextList();
      friendInfo.paddingRight = (byte) (this.areaWidth / 40);
      friendInfo.paddingBottom = 2;
      friendInfo.paddingTop = 2;
      friendInfo.font = UiTheme.smallPlainFont;
      friendInfo.clipEnabled = false;
      friendPanel.addComponent(friendInfo);
      ListItem nameItem = friendInfo.appendTextWithValue(friend.label, 0);
      nameItem.font = UiTheme.smallBoldFont;
      GraphicsUtil.appendRank(friendInfo, friend.rank, friendInfo.itemWidth);
      friendPanel.addComponent(friendInfo);
      this.friendList.appendItem(friendPanel);
      friendPanel.addComponent(friendInfo);
      friendInfo.active = false;
      friendInfo.selectIndex(0);
    }
  }
  
  private void buildGroupList() {
    this.groupList = new ListMenu();
    this.groupList.listener = this;
    this.groupList.setWidth(this.areaWidth);
    this.groupList.active = false;
    
    int listHeight = this.contentHeight - (this.pagingTextY - this.contentY);
    this.groupList.setBounds(0, this.pagingTextY, this.contentWidth, listHeight);
    
    int groupCount = groups.size();
    System.out.println("..........num:" + groupCount);
    
    // 添加群组到列表
    for (int i = 0; i < groupCount; i++) {
      UserProfile group = (UserProfile) groups.elementAt(i);
      Panel groupPanel = new Panel();
      groupPanel.selectable = true;
      groupPanel.setBackground(Icons.itemBg);
      groupPanel.itemWidth = this.groupList.viewWidth;
      
      WrappedTextList groupInfo = new WrappedTextList();
      groupInfo.paddingRight = (byte) (this.areaWidth / 40);
      groupInfo.paddingBottom = 2;
      groupInfo.paddingTop = 2;
      groupInfo.font = UiTheme.smallPlainFont;
      groupInfo.clipEnabled = false;
      groupPanel.addComponent(groupInfo);
      ListItem nameItem = groupInfo.appendTextWithValue(group.name, 0);
      nameItem.font = UiTheme.smallBoldFont;
      System.out.println(group.name);
      groupInfo.appendItem(new ImageItem(0, this.starIcon));
      groupInfo.appendWrappedText(group.gameFeint + "");
      groupPanel.addComponent(groupInfo);
      this.groupList.appendItem(groupPanel);
      groupPanel.addComponent(groupInfo);
      groupInfo.active = false;
      groupInfo.selectIndex(0);
    }
    
    if (groupCount == 0) {
      ListItem emptyItem = GraphicsUtil.createEmptyItem(this.groupList.viewWidth, (byte) (this.areaWidth / 40));
      this.groupList.appendItem(emptyItem);
    }
  }
  
  public final void handleKeys() {
    super.handleKeys();
    
    if (engine.base.Engine.currentKey == 5 || engine.base.Engine.currentKey == 2) {
      this.tabBar.active = true;
      this.tabBar.update();
    }
    
    if (this.tabBar.selectedIndex == 0) {
      this.friendList.update();
    } else {
      this.groupList.update();
    }
    
    if (engine.base.Engine.currentKey == 98) {
      AppContext.flow.nextState = 0;
    } else if (engine.base.Engine.currentKey == 99) {
      AppContext.goBack();
    }
  }
  
  public final void handleAction(Object source, int actionId) {
    super.handleAction(source, actionId);
    
    if (source == this.tabBar) {
      if (this.tabBar.selectedIndex == 0) {
        this.components.removeElement(this.groupList);
        this.components.addElement(this.friendList);
        this.groupList.active = false;
        this.friendList.active = true;
      } else {
        if (groups == null) {
          AppContext.prepareReload();
          new ScreenEnterThread(this).start();
        } else {
          this.buildGroupList();
          this.components.removeElement(this.friendList);
          this.components.addElement(this.groupList);
          this.groupList.active = true;
          this.friendList.active = false;
          this.groupList.listener = this;
          this.groupList.selectFirst();
        }
      }
      this.tabBar.active = false;
    } else if (source == this.groupList) {
      System.out.println("......1");
      UserProfile selectedGroup = (UserProfile) groups.elementAt(this.groupList.selectedIndex);
      ChatTarget.targetUserId = selectedGroup.userId;
      ChatTarget.targetName = selectedGroup.name;
      System.out.println("......user");
      AppContext.flow.nextState = 10;
    }
  }
  
  static void refreshGroups(FriendListScreen screen) {
    screen.buildGroupList();
  }
}
