/*
 * Paged inbox screen. Static state holds the current page of messages, the page numbers and a
 * message index map from GraphicsUtil; loadMessages fetches a page only while messages is null.
 * Each message becomes a RankItem with view, delete and, for unread messages, reply entries, and a
 * pager row is added at the end. Choosing entries navigates to the detail or reply screen or opens
 * a DeleteConfirmCommand. Paging goes through reloadPage, whose ReloadThread refetches and
 * rebuilds the list. UP on the first row moves focus to the header's edit entry, where FIRE opens
 * text input.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * 消息列表屏幕
 */
public final class MessageListScreen extends BaseScreen {
  private static int messagesPerPage = 10;     // 每页消息数
  /**
   * Page number the server reports after a fetch; it is passed to addPager.
   */
  private static int shownPage;         // 加载后返回的页码
  /**
   * Requested page; onAction pages it up or down, and each fetch overwrites it with the server's
   * page.
   */
  private static int currentPageNum = 1;      // 当前页码
  private static int pageCount;
  public ListMenu msgList;
  public static Vector messages;  // 消息列表
  public static LoginInfo selectedMessage = null;  // 选中的消息
  public Panel headerPanel;                 // 头部面板
  /**
   * Value of LoginInfo.unread that marks a message as unread throughout this class.
   */
  private static int unreadFlag = 1;        // 消息状态标记值
  /**
   * Map from message id to an Integer index, reloaded from GraphicsUtil after each change;
   * deleteById deletes by the stored index.
   */
  private static Hashtable messageCache; // 消息缓存
  private int layoutY;                  // 当前布局Y坐标
  
  public MessageListScreen() {
    // Must run first, because buildList reads the static messages and pageCount.
    loadMessages();
    this.font = UiTheme.smallPlainFont;
    this.layoutY = this.contentY;
    this.headerPanel = new HighlightPanel(this.layoutY, this.contentWidth);
    this.addComponent(this.headerPanel);
    this.headerPanel.setImage(GraphicsUtil.loadImage(GameMain.headImagePath));
    this.buildHeader();
    this.layoutY += this.headerPanel.height;
    this.addLabel("信息", 25, this.layoutY, 6);
    this.layoutY += 25;
    this.buildList();
    this.addComponent(this.msgList);
    this.msgList.active = true;
    this.msgList.selectFirst();
  }

  /**
   * Header shows the user name with an "(修改)" entry placed directly after it. The entry is added
   * to selectableItems by hand, so header index 0 points at it.
   */
  public final void buildHeader() {
    WrappedTextList infoList = new WrappedTextList();
    infoList.font = UiTheme.smallPlainFont;
    infoList.paddingTop = 15;
    ListItem nameItem =
      infoList.appendTextWithValue(GameMain.currentUser.name, 0x3F760A);
    ListItem editItem = new ListItem(0x3F760A, "(修改)");
    editItem.x = nameItem.x + nameItem.width;
    editItem.y = nameItem.y;
    editItem.height = nameItem.height;
    editItem.width = infoList.font.stringWidth("(修改)");
    infoList.items.addElement(editItem);
    infoList.selectableItems.addElement(editItem);
    infoList.active = false;
    infoList.resetViewport();
    headerPanel.attachText(infoList);
  }

  public final void update() {
    super.update();
    if (engine.base.GameCanvas.gameAction == 98) {
      GameMain.navigator.targetScreen = 0;
    } else if (engine.base.GameCanvas.gameAction == 99) {
      GameMain.goBack();
    }
    // Header has focus: DOWN returns focus to the first message row, and FIRE opens text input
    // with mode 1.
    if (headerPanel.text.active) {
      switch (engine.base.GameCanvas.gameAction) {
        case Canvas.DOWN:
          headerPanel.text.active = false;
          msgList.active = true;
          msgList.selectIndex(0);
          return;
        case Canvas.FIRE:
          GameMain.getTextInput().open((byte) 1);
          break;
        default:
          break;
      }
    } else if (msgList.selectedIndex == 0 && 
      engine.base.GameCanvas.gameAction == Canvas.UP) {
      // UP on the first row moves focus to the header: the row's inner list is deactivated and
      // deselected with -1, the list selection is cleared and header entry 0 is selected.
      msgList.active = false;
      RankItem rankItem = (RankItem) this.msgList.getSelected();
      rankItem.content.active = false;
      rankItem.content.selectIndex(-1);
      headerPanel.text.active = true;
      msgList.selectIndex(-1);
      headerPanel.text.selectedIndex = 0;
    } else if (msgList.selectedIndex == msgList.items.size() - 1 
      && engine.base.GameCanvas.gameAction == Canvas.DOWN) {
      // 已在最后一项，不再向下移动
    } else {
      // All other input, including DOWN above the last row, goes to the CursorController, which
      // steps rows or inner entries.
      msgList.update();
    }
  }

  public final void onAction(Object source, int command) {
    super.onAction(source, command);
    // Cleared on every action and set again only for a message row.
    selectedMessage = null;
    if (source != msgList) {
      return;
    }
    ListItem selectedItem = msgList.getSelected();
    int totalItems = msgList.items.size();
    // The last row is the pager. The chosen inner entry's text decides the direction: "上一页" goes
    // back a page and anything else goes forward.
    if (msgList.selectedIndex == totalItems - 1) {
      RankItem rankItem = (RankItem) selectedItem;
      ListItem subItem = (ListItem) rankItem.content.selectableItems.elementAt(rankItem.content.selectedIndex);
      if (subItem.text.equals("上一页")) {
        System.out.println("...prePage");
        currentPageNum--;
        this.reloadPage();
      } else {
        System.out.println("...nextPage");
        currentPageNum++;
        this.reloadPage();
      }
    } else if (selectedItem instanceof RankItem) {
      RankItem rankItem = (RankItem) msgList.getSelected();
      // The row index maps straight to the messages index, because buildList adds one row per
      // message in order before the pager.
      selectedMessage = (LoginInfo) messages.elementAt(msgList.selectedIndex);
      // Unread rows have view, reply and delete at inner indices 0, 1 and 2; read rows have only
      // view and delete at 0 and 1, matching buildList.
      if (selectedMessage.unread == unreadFlag) {
        if (rankItem.content.selectedIndex == 0) {
          // Opening or replying to an unread message removes it from the local index and clears
          // its unread flag.
          deleteById(selectedMessage.id);
          selectedMessage.unread = 0;
          MessageDetailScreen.currentMessage = selectedMessage;
          MessageDetailScreen.returnScreen = 6;
          GameMain.navigator.targetScreen = 16;
        } else if (rankItem.content.selectedIndex == 1) {
          deleteById(selectedMessage.id);
          selectedMessage.unread = 0;
          ReplyScreen.returnScreen = 6;
          GameMain.navigator.targetScreen = 17;
        } else {
          this.confirmDelete();
        }
      } else if (rankItem.content.selectedIndex == 0) {
        MessageDetailScreen.currentMessage = selectedMessage;
        MessageDetailScreen.returnScreen = 6;
        GameMain.navigator.targetScreen = 16;
      } else if (rankItem.content.selectedIndex == 1) {
        this.confirmDelete();
      }
    }
  }

  /**
   * Each row is as wide as the list's viewWidth, and message text is wrapped to 3/4 of the content
   * width, e.g. 240 * 3 / 4 = 180.
   */
  private void buildList() {
    msgList = new CursorController();
    msgList.setWidth(this.areaWidth);
    msgList.leaveAtTop = true;
    msgList.active = false;
    int listHeight = this.contentHeight - (this.layoutY - this.contentY);
    msgList.setBounds(0, this.layoutY, this.contentWidth, listHeight);
    int messageCount = messages.size();
    for (int i = 0; i < messageCount; ++i) {
      LoginInfo message = (LoginInfo) messages.elementAt(i);
      RankItem rankItem = new RankItem();
      rankItem.width = this.msgList.viewWidth;
      WrappedTextList content = new WrappedTextList();
      content.paddingRight = (byte) (this.areaWidth / 40);
      content.paddingBottom = 2;
      content.paddingTop = 2;
      content.font = UiTheme.smallPlainFont;
      content.clipEnabled = false;
      rankItem.layout(content);
      // Unread rows also get the unread icon and an extra "回复" entry between "查看" and "删除".
      if (message.unread == unreadFlag) {
        content.appendTextWithValue(message.nickName, 0x3F760A);
        content.appendTextWithValue("时间:" + GraphicsUtil.formatTime(message.time), 0);
        content.appendAfterLast(new ImageItem(0, ProfileItem.unreadIcon));
        String processedContent = GraphicsUtil.wrapText(message.text, this.contentWidth * 3 / 4, content.font);
        content.appendTextWithValue(processedContent, 0);
        ListItem viewItem = content.appendTextWithValue("查看", 0x3F760A);
        content.selectableItems.addElement(viewItem);
        ListItem replyItem = new ListItem(0x3F760A, "回复", content.font);
        content.appendAfterLast(replyItem);
        replyItem.x += 10;
        content.selectableItems.addElement(content.items.lastElement());
        ListItem deleteItem = new ListItem(0x3F760A, "删除", content.font);
        content.appendAfterLast(deleteItem);
        deleteItem.x += 10;
        content.selectableItems.addElement(content.items.lastElement());
      } else {
        content.appendTextWithValue(message.nickName, 0x3F760A);
        content.appendTextWithValue("时间:" + GraphicsUtil.formatTime(message.time), 0);
        String processedContent = GraphicsUtil.wrapText(message.text, this.contentWidth * 3 / 4, content.font);
        content.appendTextWithValue(processedContent, 0);
        ListItem viewItem = content.appendTextWithValue("查看", 0x3F760A);
        content.selectableItems.addElement(viewItem);
        ListItem deleteItem = new ListItem(0x3F760A, "删除", content.font);
        content.appendAfterLast(deleteItem);
        deleteItem.x += 10;
        content.selectableItems.addElement(content.items.lastElement());
      }
      content.active = false;
      content.selectIndex(0);
      rankItem.layout(content);
      msgList.appendItem(rankItem);
      rankItem.layout(content);
    }
    // With no messages, one placeholder row is added and no pager. Otherwise the pager is appended
    // as the last row, which update and onAction treat as the final index.
    if (messageCount == 0) {
      ListItem emptyItem = GraphicsUtil.createEmptyItem(this.msgList.viewWidth, (byte) (this.areaWidth / 40));
      msgList.appendItem(emptyItem);
    } else {
      GraphicsUtil.addPager(msgList, this.areaWidth, pageCount, shownPage);
    }
  }

  /**
   * Returns early while messages is set, so a refetch needs messages nulled first, as ReloadThread
   * does. Messages the server reports as unread are passed to markUnread. Messages reported as
   * read but still present in the index are flagged unread locally.
   */
  private static void loadMessages() {
    if (messages != null) {
      return;
    }
    messages = GameMain.fetchMessages(currentPageNum, messagesPerPage);
    pageCount = GameMain.pageCount;
    currentPageNum = shownPage = GameMain.currentPage;
    engine.base.GameCanvas.statusText = "handleMsgs...1";
    System.out.println("......handleMsgs..........1");
    messageCache = GraphicsUtil.loadMessageIndex();
    System.out.println("......handleMsgs..........2:" + messageCache.size());
    int messageCount = messages.size();
    for (int i = 0; i < messageCount; ++i) {
      LoginInfo message = (LoginInfo) messages.elementAt(i);
      if (message.unread == unreadFlag) {
        System.out.println("write...1:" + message.id);
        GraphicsUtil.markUnread(message.id);
        System.out.println("write...2");
        continue;
      }
      if (!messageCache.containsKey(message.id)) {
        continue;
      }
      System.out.println("xiugai chng unread:" + messageCache.size());
      message.unread = unreadFlag;
    }
    // Reloaded after the marking loop, so later lookups in deleteById use a fresh copy.
    messageCache = GraphicsUtil.loadMessageIndex();
    engine.base.GameCanvas.statusText = "handleMsgs...2";
  }

  private void reloadPage() {
    GameMain.showLoading();
    new ReloadThread(this).start();
  }

  /**
   * Looks up the stored Integer index for the id, deletes that entry through GraphicsUtil, then
   * reloads the map.
   */
  private static void deleteById(String id) {
    int index = ((Integer) messageCache.get(id)).intValue();
    GraphicsUtil.deleteMessage(index);
    messageCache = GraphicsUtil.loadMessageIndex();
  }

  private void confirmDelete() {
    DeleteConfirmCommand dialog = new DeleteConfirmCommand(this);
    dialog.setMessage("确认删除?");
    GameMain.dialogs[1] = dialog;
  }

  /**
   * Removes only the first message whose id is equal; does nothing if messages is null.
   */
  public static void removeMessage(LoginInfo message) {
    if (messages == null) {
      return;
    }
    int messageCount = messages.size();
    for (int i = 0; i < messageCount; ++i) {
      LoginInfo current = (LoginInfo) messages.elementAt(i);
      if (message.id.equals(current.id)) {
        messages.removeElementAt(i);
        return;
      }
    }
  }

  /**
   * Static entry points through which ReloadThread reaches the private loader and list members.
   */
  static void initMessages() {
    loadMessages();
  }

  static void detachList(MessageListScreen screen) {
    screen.components.removeElement(screen.msgList);
  }

  static void rebuildList(MessageListScreen screen) {
    screen.buildList();
  }

  /**
   * Both branches delete on the server first and remove the message locally only on success;
   * unread messages are also dropped from the local index.
   */
  static void deleteSelected(MessageListScreen screen) {
    if (selectedMessage.unread == unreadFlag) {
      boolean deleted = GameMain.deleteRemote(selectedMessage.id);
      if (deleted) {
        deleteById(selectedMessage.id);
        messages.removeElement(selectedMessage);
        screen.msgList.removeSelected();
      }
    } else {
      boolean deleted = GameMain.deleteRemote(selectedMessage.id);
      if (deleted) {
        messages.removeElement(selectedMessage);
        screen.msgList.removeSelected();
      }
    }
    // Runs whether or not the delete succeeded; an empty page triggers a fresh fetch.
    if (messages.size() == 0) {
      screen.reloadPage();
    }
  }
}
