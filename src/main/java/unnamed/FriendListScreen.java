/*
 * Two-tab screen: the user's own achievements, then friends. Achievements are fetched once into
 * two static vectors, split by their unlocked flag, and shown as Panels. The tab bar reports
 * changes to onAction, which swaps which list sits in components and which is active. The friend
 * list is built lazily from the static friends vector, and when that is still null
 * ScreenEnterThread is started behind a loading indicator. Picking a friend stores its id and name
 * in ChatTarget and navigates to screen 10.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * 成就屏幕：我的成就与好友的成就点数
 */
public final class FriendListScreen extends BaseScreen {
  public ListMenu achievementList;     // 我的成就列表
  public ListMenu friendList;      // 好友列表
  /**
   * Static, so the split survives new screen instances; the constructor refills both vectors only
   * when either one is null.
   */
  public static Vector unlockedAchievements;     // 已解锁的成就
  public static Vector lockedAchievements;   // 未解锁的成就
  /**
   * onAction checks this for null to choose between starting a load and building the list straight
   * away.
   */
  public static Vector friends;    // 好友
  private Panel headerBar;        // 头部栏
  private ListMenu tabBar;          // 标签切换栏
  private Image starIcon = null;        // 星标图标
  private Image lockIcon = null;        // 锁定图标
  /**
   * Running Y used to stack header, tab row and list; both list builders size the list from the
   * height left below it.
   */
  private int layoutY;         // 当前布局Y坐标
  
  /**
   * Builds header, tabs and achievement list from top to bottom; buildAchievementList must run
   * after layoutY has moved past the header and the 25-pixel tab row, because it sizes the list
   * from layoutY.
   */
  public FriendListScreen() {
    // 获取图标
    starIcon = GraphicsUtil.loadImage("/res/star.png");
    this.lockIcon = GraphicsUtil.loadImage("/res/lock-open.png");
    
    // 加载成就数据
    if (lockedAchievements == null || unlockedAchievements == null) {
      // Each element is cast to Friend; unlocked ones go to unlockedAchievements and the rest to
      // lockedAchievements, keeping their order.
      Vector achievements = GameMain.getAchievements(GameMain.currentUser.userId);
      int count = achievements.size();
      lockedAchievements = new Vector();
      unlockedAchievements = new Vector();
      for (int i = 0; i < count; i++) {
        Friend achievement = (Friend) achievements.elementAt(i);
        if (!achievement.unlocked) {
          lockedAchievements.addElement(achievement);
        } else {
          unlockedAchievements.addElement(achievement);
        }
      }
    }
    
    // 设置字体
    this.font = UiTheme.smallPlainFont;
    
    // 构建头部
    this.layoutY = this.contentY;
    this.headerBar = new TitledPanel(this.layoutY, this.contentWidth);
    this.addComponent(this.headerBar);
    this.headerBar.setImage(GraphicsUtil.loadImage(GameMain.headImagePath));
    
    WrappedTextList headerList = new WrappedTextList();
    headerList.font = UiTheme.mediumFont;
    headerList.paddingTop = 20;
    headerList.appendTextWithValue(GameMain.title, 0x3F760A);
    this.headerBar.attachText(headerList);
    this.layoutY += this.headerBar.height;
    
    // 添加标签切换菜单
    this.tabBar = this.createTabs("我的成就", "好友成就", this.layoutY);
    // The tab bar reports to this screen's onAction; it starts inactive and is only switched on by
    // LEFT/RIGHT in update.
    this.tabBar.listener = this;
    this.tabBar.active = false;
    // 25 is the tab row's height, so the list starts just below it.
    this.layoutY += 25;
    
    // 构建成就列表
    this.buildAchievementList();
    this.addComponent(this.achievementList);
    this.achievementList.active = true;
    this.achievementList.selectFirst();
  }
  
  /**
   * Adds one Panel per achievement, unlocked ones first and then locked ones. Unlocked rows show
   * title, star and points, description, an icon and the formatted unlock time; locked rows show
   * only title and description.
   */
  private void buildAchievementList() {
    this.achievementList = new ListMenu();
    this.achievementList.setWidth(this.areaWidth);
    this.achievementList.active = false;
    
    // Remaining height below layoutY, e.g. contentHeight 280, contentY 20 and layoutY 85 give 280
    // - (85 - 20) = 215.
    int listHeight = this.contentHeight - (this.layoutY - this.contentY);
    this.achievementList.setBounds(0, this.layoutY, this.contentWidth, listHeight);
    
    // 添加已解锁的成就到列表
    int unlockedCount = unlockedAchievements.size();
    for (int i = 0; i < unlockedCount; i++) {
      Friend achievement = (Friend) unlockedAchievements.elementAt(i);
      Panel achievementPanel = new Panel();
      achievementPanel.highlighted = true;
      achievementPanel.setImage(ProfileItem.achieveIcon);
      achievementPanel.width = this.achievementList.viewWidth;
      
      WrappedTextList achievementInfo = new WrappedTextList();
      // Right padding is one fortieth of the area width, e.g. 240 / 40 = 6, cast to byte.
      achievementInfo.paddingRight = (byte) (this.areaWidth / 40);
      achievementInfo.paddingBottom = 2;
      achievementInfo.paddingTop = 2;
      achievementInfo.font = UiTheme.smallPlainFont;
      achievementInfo.clipEnabled = false;
      achievementPanel.attachText(achievementInfo);
      ListItem nameItem = achievementInfo.appendTextWithValue(achievement.title, 0);
      nameItem.itemFont = UiTheme.smallBoldFont;
      achievementInfo.appendItem(new ImageItem(0, this.starIcon));
      achievementInfo.appendWrappedText(achievement.points + "");
      GraphicsUtil.appendText(achievementInfo, achievement.description, achievementInfo.width);
      achievementInfo.appendItem(new ImageItem(0, this.lockIcon));
      achievementInfo.appendWrappedText(GraphicsUtil.formatTime(achievement.unlockTime));
      achievementInfo.active = false;
      achievementInfo.selectIndex(0);
      achievementPanel.attachText(achievementInfo);
      this.achievementList.appendItem(achievementPanel);
      achievementPanel.attachText(achievementInfo);
    }
    
    // 添加未解锁的成就到列表
    int lockedCount = lockedAchievements.size();
    for (int i = 0; i < lockedCount; i++) {
      Friend achievement = (Friend) lockedAchievements.elementAt(i);
      Panel achievementPanel = new Panel();
      achievementPanel.highlighted = true;
      achievementPanel.setImage(ProfileItem.lockIcon);
      achievementPanel.width = this.achievementList.viewWidth;
      
      WrappedTextList achievementInfo = new WrappedTextList();
      achievementInfo.paddingRight = (byte) (this.areaWidth / 40);
      achievementInfo.paddingBottom = 2;
      achievementInfo.paddingTop = 2;
      achievementInfo.font = UiTheme.smallPlainFont;
      achievementInfo.clipEnabled = false;
      achievementPanel.attachText(achievementInfo);
      ListItem nameItem = achievementInfo.appendTextWithValue(achievement.title, 0);
      nameItem.itemFont = UiTheme.smallBoldFont;
      GraphicsUtil.appendText(achievementInfo, achievement.description, achievementInfo.width);
      achievementPanel.attachText(achievementInfo);
      this.achievementList.appendItem(achievementPanel);
      achievementPanel.attachText(achievementInfo);
      achievementInfo.active = false;
      achievementInfo.selectIndex(0);
    }
  }
  
  /**
   * Builds a new friendList from the static friends vector on every call, one row per friend in
   * vector order; onAction relies on that order to map a row back to its friend.
   */
  private void buildFriendList() {
    this.friendList = new ListMenu();
    this.friendList.listener = this;
    this.friendList.setWidth(this.areaWidth);
    this.friendList.active = false;
    
    int listHeight = this.contentHeight - (this.layoutY - this.contentY);
    this.friendList.setBounds(0, this.layoutY, this.contentWidth, listHeight);
    
    int friendCount = friends.size();
    System.out.println("..........num:" + friendCount);
    
    // 添加好友到列表
    for (int i = 0; i < friendCount; i++) {
      UserProfile friend = (UserProfile) friends.elementAt(i);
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
      ListItem nameItem = friendInfo.appendTextWithValue(friend.name, 0);
      nameItem.itemFont = UiTheme.smallBoldFont;
      System.out.println(friend.name);
      friendInfo.appendItem(new ImageItem(0, this.starIcon));
      // The friend's gameFeint string is shown next to the star icon.
      friendInfo.appendWrappedText(friend.gameFeint);
      friendPanel.attachText(friendInfo);
      this.friendList.appendItem(friendPanel);
      friendPanel.attachText(friendInfo);
      friendInfo.active = false;
      friendInfo.selectIndex(0);
    }
    
    // With no friends, a single placeholder row is added so the list still has a row.
    if (friendCount == 0) {
      ListItem emptyItem = GraphicsUtil.createEmptyItem(this.friendList.viewWidth, (byte) (this.areaWidth / 40));
      this.friendList.appendItem(emptyItem);
    }
  }
  
  /**
   * LEFT and RIGHT activate the tab bar and pass it the input; the list that matches the tab index
   * is updated on every call.
   */
  public final void update() {
    super.update();
    
    if (engine.base.GameCanvas.gameAction == Canvas.RIGHT || engine.base.GameCanvas.gameAction == Canvas.LEFT) {
      this.tabBar.active = true;
      this.tabBar.update();
    }
    
    if (this.tabBar.selectedIndex == 0) {
      this.achievementList.update();
    } else {
      this.friendList.update();
    }
    
    // Actions 98 and 99 are checked after the list update, so the list reacts to the same action
    // first.
    if (engine.base.GameCanvas.gameAction == 98) {
      GameMain.navigator.targetScreen = 0;
    } else if (engine.base.GameCanvas.gameAction == 99) {
      GameMain.goBack();
    }
  }
  
  /**
   * A tab change swaps the shown list; the tab bar is made inactive again at the end, so later
   * keys other than LEFT/RIGHT do not reach it.
   */
  public final void onAction(Object source, int command) {
    super.onAction(source, command);
    
    if (source == this.tabBar) {
      if (this.tabBar.selectedIndex == 0) {
        this.components.removeElement(this.friendList);
        this.components.addElement(this.achievementList);
        this.friendList.active = false;
        this.achievementList.active = true;
      } else {
        // Friends not loaded yet: a loading indicator is shown and ScreenEnterThread is started;
        // no list is built or swapped in this call.
        if (friends == null) {
          GameMain.showLoading();
          new ScreenEnterThread(this).start();
        } else {
          // The friend list is rebuilt on every switch to this tab, replacing the previous
          // friendList object.
          this.buildFriendList();
          this.components.removeElement(this.achievementList);
          this.components.addElement(this.friendList);
          this.friendList.active = true;
          this.achievementList.active = false;
          this.friendList.listener = this;
          this.friendList.selectFirst();
        }
      }
      this.tabBar.active = false;
    } else if (source == this.friendList) {
      System.out.println("......1");
      // The selected row index is used directly as the index into friends, which relies on
      // buildFriendList's one-row-per-friend order.
      UserProfile selectedFriend = (UserProfile) friends.elementAt(this.friendList.selectedIndex);
      ChatTarget.friendId = selectedFriend.userId;
      ChatTarget.friendName = selectedFriend.name;
      System.out.println("......user");
      GameMain.navigator.targetScreen = 10;
    }
  }
  
  /**
   * Static access to the private builder; it only builds friendList and does not add it to
   * components.
   */
  static void refreshFriends(FriendListScreen screen) {
    screen.buildFriendList();
  }
}
