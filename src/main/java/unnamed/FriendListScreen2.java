/*
 * Builds the friends screen. It has a header with the head image and the user's name plus a modify
 * entry, add and request buttons, a search row, and a paged list where each friend row offers
 * send-message and delete choices. The fetched page of friends and the paging values live in
 * static fields, so they outlive any one screen instance and are shared with DeleteConfirmDialog2
 * and FriendRefreshTask. update moves keyboard focus between the controls by toggling their active
 * flags, and onAction reacts to selections. Every rebuild of an existing list goes through
 * removeList and then populateList.
 */
package unnamed;

import engine.base.GameCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class FriendListScreen2 extends BaseScreen {
   /**
    * It is stepped by one in onAction and then replaced by the page GameMain reports in
    * loadFriends.
    */
   private static int pageIndex = 1;      // 当前页码
   private static int pageSize = 10;      // 每页数量
   private static int pageCount;        // 服务端返回的总页数
   private static int shownPage;          // 服务端返回的页码
   public ListMenu friendList;           // 好友列表菜单
   public static Vector friends;        // 好友对象集合
   private Panel headerPanel;              // 顶部个人信息面板
   public Button addButton;              // "添加好友"按钮
   public LabelValueItem searchField;    // 搜索输入框
   private Button searchButton;          // 搜索按钮
   private Button requestButton;         // "请求列表"按钮
   private int layoutY;                  // 当前布局Y坐标
   /**
    * Row i of friendList matches element i here, with the pager or empty row after them; onAction
    * relies on this to map a selected row to a friend.
    */
   Vector shownFriends;                  // 当前列表中显示的好友
   /**
    * It is static so DeleteConfirmDialog2 can read the friend chosen in onAction; it is set just
    * before that dialog is shown.
    */
   public static UserProfile pendingFriend = null; // 待删除的好友

   /**
    * Order matters here: friends are loaded before populateList uses them at the end, headerPanel
    * exists before addModifyLabel attaches to it, and searchButton is placed before the search
    * field's width is derived from its x.
    */
   public FriendListScreen2() {
      // 加载好友数据
      loadFriends();
      
      // 设置字体和起始位置
      this.font = UiTheme.smallPlainFont;
      // layoutY holds the next free y as rows are stacked downward.
      this.layoutY = this.contentY;
      
      // 创建顶部面板
      this.headerPanel = new HighlightPanel2(this.layoutY, this.contentWidth);
      this.addComponent(this.headerPanel);
      this.headerPanel.setImage(GraphicsUtil.loadImage(GameMain.headImagePath));
      
      // 添加"修改"标签
      this.addModifyLabel();
      this.layoutY += this.headerPanel.height;
      
      // 创建"添加好友"和"请求列表"按钮
      int buttonGap = this.screenWidth / 3 / 3;
      this.layoutY += 4;
      this.addButton = new Button("添加好友", UiTheme.smallPlainFont, this.screenWidth / 3);
      this.addButton.x = buttonGap;
      this.addButton.y = this.layoutY;
      this.addButton.height = 21;
      // Every control starts unfocused; populateList at the end of the constructor gives focus to
      // addButton.
      this.addButton.active = false;
      this.addComponent(this.addButton);
      
      this.requestButton = new Button("请求列表", UiTheme.smallPlainFont, this.screenWidth / 3);
      // With the numbers above and an addButton width of 80, requestButton sits at 26 + 26 + 80 =
      // 132.
      this.requestButton.x = buttonGap + this.addButton.x + this.addButton.width;
      this.requestButton.y = this.layoutY;
      this.requestButton.height = 21;
      this.requestButton.active = false;
      this.addComponent(this.requestButton);
      
      // 添加搜索区域
      this.layoutY = this.addButton.y + this.addButton.height;
      this.layoutY += 4;
      ListItem myFriendsLabel = this.addLabel("我的好友", 25, this.layoutY, 6);
      
      this.searchButton = Button.createButton("查找", UiTheme.smallPlainFont);
      this.searchButton.height = 21;
      // The shift binds after the subtraction, so (25 - 21) >> 1 = 2, which centres the 21 px
      // button in the 25 px label row.
      this.searchButton.y = this.layoutY + (25 - this.searchButton.height >> 1);
      this.searchButton.x = this.screenWidth - 6 - this.searchButton.width;
      this.addComponent(this.searchButton);
      
      // This is where the search field starts: the label's x, plus the label's text width, plus
      // three 6 px gaps. For example, x 6 and a text width of 48 give 66.
      int labelWidth = UiTheme.smallPlainFont.stringWidth(myFriendsLabel.text) + 6 + myFriendsLabel.x + 6;
      // The field fills the space between the label and the left edge of the search button.
      int valueWidth = this.searchButton.x - labelWidth;
      this.searchField = new LabelValueItem(null, UiTheme.smallPlainFont, valueWidth);
      this.searchField.x = labelWidth;
      this.searchField.valueX = 0;
      // The field is created with a null label, so its value area spans its whole width.
      this.searchField.valueWidth = this.searchField.width;
      this.searchField.height = 21;
      this.searchField.y = this.layoutY + (25 - this.searchButton.height >> 1);
      this.addComponent(this.searchField);
      
      // The list starts one 25 px row below the search row.
      this.layoutY += 25;
      
      // 填充好友列表
      this.populateList(friends);
   }

   /**
    * 添加"修改"标签
    */
   public final void addModifyLabel() {
      WrappedTextList list = new WrappedTextList();
      list.font = UiTheme.smallPlainFont;
      list.paddingTop = 20;
      
      // 添加昵称
      ListItem nameItem = list.appendTextWithValue(GameMain.currentUser.name, 0x3F760A); // 绿色
      
      // 添加"(修改)"可点击项
      ListItem modifyItem = new ListItem(0x3F760A, "(修改)"); // 绿色
      // It is placed directly right of the name, at the same y and height, with a width measured
      // from its own text.
      modifyItem.x = nameItem.x + nameItem.width;
      modifyItem.y = nameItem.y;
      modifyItem.height = nameItem.height;
      modifyItem.width = list.font.stringWidth("(修改)");
      
      list.items.addElement(modifyItem);
      // Adding it to selectableItems as well as items lets header focus land on it; FIRE on the
      // focused header opens the text input in update.
      list.selectableItems.addElement(modifyItem);
      list.active = false;
      list.resetViewport();
      this.headerPanel.attachText(list);
   }

   // 加载当前页好友数据
   private static void loadFriends() {
      // 获取好友列表（当前页，分页大小）
      friends = GameMain.fetchFriends(pageIndex, pageSize);
      // The paging values are taken from GameMain right after the fetch. They are static, so a new
      // screen instance shows the page that was loaded last.
      pageCount = GameMain.pageCount;
      // 设置当前页
      pageIndex = shownPage = GameMain.currentPage;
   }

   @Override
   public final void update() {
      super.update();
      // These two game actions are checked every frame, before focus handling.
      if (GameCanvas.gameAction == 98) {
         GameMain.navigator.targetScreen = 0;
      } else if (GameCanvas.gameAction == 99) {
         GameMain.goBack();
      }
      
      if (this.headerPanel.text.active) {
         if (GameCanvas.action == Canvas.DOWN) {
            this.headerPanel.text.active = false;
            this.addButton.active = true;
         } else if (GameCanvas.action == Canvas.FIRE) {
            GameMain.getTextInput().open((byte) 1);
         }
      } else if (this.addButton.active) {
         switch (GameCanvas.action) {
            case Canvas.UP:
               this.headerPanel.text.active = true;
               this.headerPanel.text.selectIndex(0); // 选中修改部分
               // Moving up from either button also clears the list's flag, so only the header
               // stays focused.
               this.friendList.active = false;
               this.addButton.active = false;
               break;
            case Canvas.RIGHT:
               this.addButton.active = false;
               this.requestButton.active = true;
               break;
            case Canvas.DOWN:
               this.addButton.active = false;
               this.searchField.active = true;
               break;
            case Canvas.FIRE:
               this.addButton.update();
         }
      } else if (this.requestButton.active) {
         switch (GameCanvas.action) {
            case Canvas.UP:
               this.headerPanel.text.active = true;
               this.headerPanel.text.selectIndex(0);
               this.friendList.active = false;
               this.requestButton.active = false;
               break;
            case Canvas.LEFT:
               this.addButton.active = true;
               this.requestButton.active = false;
               break;
            case Canvas.DOWN:
               this.requestButton.active = false;
               this.searchField.active = true;
               break;
            case Canvas.FIRE:
               this.requestButton.update();
         }
      } else if (this.searchField.active) {
         switch (GameCanvas.action) {
            case Canvas.UP:
               this.addButton.active = true;
               this.searchField.active = false;
               break;
            case Canvas.RIGHT:
               this.searchField.active = false;
               this.searchButton.active = true;
               break;
            case Canvas.DOWN:
               // DOWN enters the list only when it holds items, and then selects its first row.
               if (this.friendList.items.size() > 0) {
                  this.searchField.active = false;
                  this.friendList.active = true;
                  this.friendList.selectIndex(0);
               }
               break;
            case Canvas.FIRE:
               this.searchField.update();
         }
      } else if (this.searchButton.active) {
         switch (GameCanvas.action) {
            case Canvas.UP:
               this.addButton.active = true;
               this.searchButton.active = false;
               break;
            case Canvas.LEFT:
               this.searchField.active = true;
               this.searchButton.active = false;
               break;
            case Canvas.DOWN:
               if (this.friendList.items.size() > 0) {
                  this.searchButton.active = false;
                  this.friendList.active = true;
                  this.friendList.selectIndex(0);
               }
               break;
            case Canvas.FIRE:
               this.searchButton.update();
         }
      } else if (this.friendList.active) {
         this.friendList.update();
         // If the list's own update cleared its active flag, focus returns to the search field, so
         // no control is left without focus.
         if (!this.friendList.active) {
            this.searchField.active = true;
         }
      }
   }

   @Override
   public final void onAction(Object source, int command) {
      super.onAction(source, command);
      if (source == this.addButton) {
         GameMain.navigator.targetScreen = 7;
      } else if (source == this.searchButton) {
         // 处理搜索按钮点击
         String keyword;
         // A null search text is treated the same as an empty keyword.
         if (this.searchField.text == null) {
            keyword = "";
         } else {
            keyword = this.searchField.text.trim(); // 获取并清理搜索关键词
         }
         
         Vector filteredFriends = new Vector();
         // The match is a case-sensitive substring test, and it runs over the friends of the
         // loaded page only.
         if (keyword != null && !"".equals(keyword)) {
            // 过滤好友列表
            for (int i = 0; i < friends.size(); i++) {
               UserProfile friend = (UserProfile) friends.elementAt(i);
               if (friend.name.indexOf(keyword) >= 0) { // 检查昵称是否包含关键词
                  filteredFriends.addElement(friend);
               }
            }
         } else {
            // This assigns the same Vector, so shownFriends and friends are one object until the
            // next filter.
            filteredFriends = friends; // 关键词为空时显示所有好友
         }
         
         // 应用过滤结果
         this.removeList();
         this.populateList(filteredFriends);
      } else if (source == this.friendList) {
         // Friend rows are Panels; any other selected row is taken to be the pager row.
         if (this.friendList.getSelected() instanceof Panel) {
            Panel selectedPanel = (Panel) this.friendList.getSelected();
            // 选中"发信息"时打开消息界面，否则确认删除
            if (selectedPanel.text.selectedIndex == 0) {
               // The selected row index is used directly in shownFriends, so this also works while
               // a filtered list is shown.
               ReplyScreen.targetUser = (UserProfile) this.shownFriends.elementAt(this.friendList.selectedIndex);
               ReplyScreen.returnScreen = 5;
               GameMain.navigator.targetScreen = 9;
            } else {
               // 显示确认删除对话框
               pendingFriend = (UserProfile) this.shownFriends.elementAt(this.friendList.selectedIndex);
               DeleteConfirmDialog2 dialog = new DeleteConfirmDialog2(this);
               dialog.setMessage("确认删除?");
               GameMain.dialogs[1] = dialog;
            }
         } else {
            // 处理分页按钮点击
            RankItem rankItem = (RankItem) this.friendList.getSelected();
            ListItem pageSelector = (ListItem) rankItem.content.selectableItems.elementAt(rankItem.content.selectedIndex);
            // Only "上一页" steps back; any other pager entry steps forward. For example, on page 3 a
            // previous-page choice sets pageIndex to 2 and starts a refetch.
            if (pageSelector.text.equals("上一页")) {
               pageIndex--;
               this.reloadPage();
            } else {
               pageIndex++;
               this.reloadPage();
            }
         }
      } else if (source == this.searchField) {
         // 打开输入框编辑搜索关键词
         GameMain.getTextInput().open((byte) 2);
      } else if (source == this.requestButton) {
         // 显示好友请求列表界面
         GameMain.navigator.targetScreen = 51;
      }
   }

   // 重新加载当前页
   private void reloadPage() {
      // 显示加载画面
      GameMain.showLoading();
      // 启动后台线程刷新列表
      new FriendRefreshTask(this).start();
   }

   // 用给定的好友填充列表
   public final void populateList(Vector newFriends) {
      // shownFriends is set before the rows are built, so row positions line up with its elements.
      this.shownFriends = newFriends;
      // 创建新列表控制器
      this.friendList = new CursorController();
      this.friendList.setWidth(screenWidth);
      this.friendList.needsScroll = true;
      this.friendList.active = false;
      this.addComponent(this.friendList);
      
      // 填充列表项
      for (int i = 0; i < newFriends.size(); i++) {
         UserProfile friend = (UserProfile) newFriends.elementAt(i);
         Panel listItemPanel = new Panel();
         listItemPanel.highlighted = true;
         listItemPanel.width = this.friendList.viewWidth;
         listItemPanel.setImage(ProfileItem.headSmall);
         
         WrappedTextList textList = new WrappedTextList();
         // The value is cast to byte: 240 / 12 = 20, and it fits for screen widths below 1536.
         textList.paddingRight = (byte) (screenWidth / 12);
         textList.itemSpacing = 2;
         textList.paddingTop = 2;
         textList.font = UiTheme.smallPlainFont;
         textList.clipEnabled = false;
         listItemPanel.attachText(textList);
         
         // 添加好友信息和操作按钮
         textList.appendTextWithValue(friend.name, 0);
         // "发信息" becomes selectable entry 0.
         textList.selectableItems.addElement(textList.appendTextWithValue("发信息", 0x3F760A)); // 绿色
         ListItem deleteButton = new ListItem(0x3F760A, "删除", textList.font); // 绿色
         textList.appendAfterLast(deleteButton);
         // After appendAfterLast places the delete entry, it is shifted 10 px further right.
         deleteButton.x += 10; // 偏移位置
         // The last item is the delete entry, so it becomes selectable entry 1.
         textList.selectableItems.addElement(textList.items.lastElement());
         textList.active = false;
         // Each row starts with send-message preselected.
         textList.selectIndex(0);
         
         listItemPanel.attachText(textList);
         this.friendList.appendItem(listItemPanel);
         listItemPanel.attachText(textList);
      }
      
      // 处理空列表或分页按钮
      if (newFriends.size() == 0) {
         // An empty Vector gets a single placeholder row; otherwise a pager is added using
         // pageCount and shownPage from the last load.
         this.friendList.appendItem(GraphicsUtil.createEmptyItem(this.friendList.viewWidth, (byte) (screenWidth / 40)));
      } else {
         GraphicsUtil.addPager(this.friendList, screenWidth, pageCount, shownPage);
      }
      
      // The list fills the space from layoutY down. For example, a contentHeight of 280 and a
      // layoutY of 100 give a height of 205.
      this.friendList.setBounds(0, this.layoutY, screenWidth, contentHeight + 25 - this.layoutY);
      // After a rebuild, focus resets to addButton. FriendRefreshTask overrides this to focus the
      // list.
      this.addButton.active = true;
      this.searchButton.active = false;
      this.friendList.active = false;
   }

   // 删除当前列表菜单
   private void removeList() {
      this.components.removeElement(this.friendList);
   }

   // 重新加载数据
   static void reloadData() {
      FriendListScreen2.loadFriends();
   }

   // 移除列表
   static void hideList(FriendListScreen2 screen) {
      screen.removeList();
   }
}
