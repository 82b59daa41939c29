package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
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
      Vector allFriends = GameMain.getAchievements(GameMain.currentUser.userId);
      int count = allFriends.size();
      friends = new Vector();
      pinnedFriends = new Vector();
      for (int i = 0; i < count; i++) {
        Friend friend = (Friend) allFriends.elementAt(i);
        if (!friend.unlocked) {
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
    this.headerBar.setImage(GraphicsUtil.loadImage(GameMain.headImagePath));
    
    WrappedTextList headerList = new WrappedTextList();
    headerList.font = UiTheme.mediumFont;
    headerList.paddingTop = 20;
    headerList.appendTextWithValue(GameMain.title, 0x3F760A);
    this.headerBar.attachText(headerList);
    this.pagingTextY += this.headerBar.height;
    
    // 添加标签切换菜单
    this.tabBar = this.createTabs("我的成就", "好友成就", this.pagingTextY);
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
      friendPanel.highlighted = true;
      friendPanel.setImage(ProfileItem.achieveIcon);
      friendPanel.width = this.friendList.viewWidth;
      
      WrappedTextList friendInfo = new WrappedTextList();
      friendInfo.paddingRight = (byte) (this.areaWidth / 40);
      friendInfo.paddingBottom = 2;
      friendInfo.paddingTop = 2;
      friendInfo.font = UiTheme.smallPlainFont;
      friendInfo.clipEnabled = false;
      friendPanel.attachText(friendInfo);
      ListItem nameItem = friendInfo.appendTextWithValue(friend.title, 0);
      nameItem.itemFont = UiTheme.smallBoldFont;
      friendInfo.appendItem(new ImageItem(0, this.starIcon));
      friendInfo.appendWrappedText(friend.points + "");
      GraphicsUtil.appendText(friendInfo, friend.description, friendInfo.width);
      friendInfo.appendItem(new ImageItem(0, this.lockIcon));
      friendInfo.appendWrappedText(GraphicsUtil.formatTime(friend.unlockTime));
      friendInfo.active = false;
      friendInfo.selectIndex(0);
      friendPanel.attachText(friendInfo);
      this.friendList.appendItem(friendPanel);
      friendPanel.attachText(friendInfo);
    }
    
    // 添加普通好友到列表
    int friendCount = friends.size();
    for (int i = 0; i < friendCount; i++) {
      Friend friend = (Friend) friends.elementAt(i);
      Panel friendPanel = new Panel();
      friendPanel.highlighted = true;
      friendPanel.setImage(ProfileItem.lockIcon);
      friendPanel.width = this.friendList.viewWidth;
      
      WrappedTextList friendInfo = new WrappedTextList();
      friendInfo.paddingRight = (byte) (this.areaWidth / 40);
      friendInfo.paddingBottom = 2;
      friendInfo.paddingTop = 2;
      friendInfo.font = UiTheme.smallPlainFont;
      friendInfo.clipEnabled = false;
      friendPanel.attachText(friendInfo);
      ListItem nameItem = friendInfo.appendTextWithValue(friend.title, 0);
      nameItem.itemFont = UiTheme.smallBoldFont;
      GraphicsUtil.appendText(friendInfo, friend.description, friendInfo.width);
      friendPanel.attachText(friendInfo);
      this.friendList.appendItem(friendPanel);
      friendPanel.attachText(friendInfo);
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
      groupPanel.highlighted = true;
      groupPanel.setImage(ProfileItem.achieveIcon);
      groupPanel.width = this.groupList.viewWidth;
      
      WrappedTextList groupInfo = new WrappedTextList();
      groupInfo.paddingRight = (byte) (this.areaWidth / 40);
      groupInfo.paddingBottom = 2;
      groupInfo.paddingTop = 2;
      groupInfo.font = UiTheme.smallPlainFont;
      groupInfo.clipEnabled = false;
      groupPanel.attachText(groupInfo);
      ListItem nameItem = groupInfo.appendTextWithValue(group.name, 0);
      nameItem.itemFont = UiTheme.smallBoldFont;
      System.out.println(group.name);
      groupInfo.appendItem(new ImageItem(0, this.starIcon));
      groupInfo.appendWrappedText(group.gameFeint + "");
      groupPanel.attachText(groupInfo);
      this.groupList.appendItem(groupPanel);
      groupPanel.attachText(groupInfo);
      groupInfo.active = false;
      groupInfo.selectIndex(0);
    }
    
    if (groupCount == 0) {
      ListItem emptyItem = GraphicsUtil.createEmptyItem(this.groupList.viewWidth, (byte) (this.areaWidth / 40));
      this.groupList.appendItem(emptyItem);
    }
  }
  
  public final void update() {
    super.update();
    
    if (engine.base.GameCanvas.gameAction == Canvas.RIGHT || engine.base.GameCanvas.gameAction == Canvas.LEFT) {
      this.tabBar.active = true;
      this.tabBar.update();
    }
    
    if (this.tabBar.selectedIndex == 0) {
      this.friendList.update();
    } else {
      this.groupList.update();
    }
    
    if (engine.base.GameCanvas.gameAction == 98) {
      GameMain.navigator.targetScreen = 0;
    } else if (engine.base.GameCanvas.gameAction == 99) {
      GameMain.goBack();
    }
  }
  
  public final void onAction(Object source, int command) {
    super.onAction(source, command);
    
    if (source == this.tabBar) {
      if (this.tabBar.selectedIndex == 0) {
        this.components.removeElement(this.groupList);
        this.components.addElement(this.friendList);
        this.groupList.active = false;
        this.friendList.active = true;
      } else {
        if (groups == null) {
          GameMain.showLoading();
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
      ChatTarget.friendName = selectedGroup.userId;
      ChatTarget.achieveName = selectedGroup.name;
      System.out.println("......user");
      GameMain.navigator.targetScreen = 10;
    }
  }
  
  static void refreshGroups(FriendListScreen screen) {
    screen.buildGroupList();
  }
}
