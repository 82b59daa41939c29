/*
 * Shows the message held in the static currentMessage: a header row with the sender's nickname and
 * formatted time, then the wrapped text followed by reply and delete entries. Callers must set
 * currentMessage before construction, because the constructor reads it directly. returnScreen is
 * where action 98 leads. Reply hands off to screen 17 and delete opens a DeleteMessageCommand
 * dialog.
 */
package unnamed;

/**
 * 消息详情屏幕
 */
public final class MessageDetailScreen extends BaseScreen {
  public static LoginInfo currentMessage;
  private WrappedTextList actionPanel;
  public static byte returnScreen;

  public MessageDetailScreen() {
    // 延迟600ms
    try {
      // Blocks the constructing thread for 600 ms before any layout is built.
      Thread.sleep(600L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    // 创建标题区域
    int headerY = this.contentY;
    String nickName = currentMessage.nickName;
    String timeText =
            "时间:" + GraphicsUtil.formatTime(currentMessage.time);
    int barHeight = 25;

    // 创建标题栏
    int barX = 0, barY = headerY;
    int barWidth = this.areaWidth;
    ListMenu infoBar = new ListMenu();
    infoBar.font = UiTheme.smallPlainFont;
    infoBar.setBounds(barX, barY, barWidth, barHeight);
    infoBar.highlightMode = false;

    // 添加标题
    ListItem titleItem = new ListItem(0, nickName, 
        UiTheme.largeBoldFont);
    titleItem.height = barHeight;
    titleItem.y = barY;
    infoBar.appendItem(titleItem);

    // 添加时间
    ListItem timeItem = new ListItem(0, timeText, 
        UiTheme.largeBoldFont);
    timeItem.height = barHeight;
    timeItem.y = barY;
    infoBar.appendRightAligned(timeItem);

    // 设置左边距
    titleItem.x = 10;
    infoBar.active = false;
    this.addComponent(infoBar);

    // 创建消息内容区域
    String messageContent = currentMessage.text;
    // Text is wrapped to 10/11 of the content width, e.g. 220 * 10 / 11 = 200.
    int textWidth = this.contentWidth * 10 / 11;
    actionPanel = WrappedTextList.createSmallWrapped(messageContent,
        textWidth);
    actionPanel.font = UiTheme.smallPlainFont;
    // Placed 25 pixels down, directly under the 25-high info bar.
    actionPanel.setBounds(this.contentX, this.contentY + 25,
        this.contentWidth, this.contentHeight);

    // 添加回复按钮
    ListItem replyButton = new ListItem(0x3F760A, "回复",
        actionPanel.font);
    actionPanel.appendItem(replyButton);
    replyButton.x = this.contentWidth * 3 / 8;
    // Only the two buttons go into selectableItems, so selectedIndex 0 means reply and 1 means
    // delete, as onAction expects.
    actionPanel.selectableItems.addElement(actionPanel.items.lastElement());

    // 添加删除按钮
    ListItem deleteButton = new ListItem(0x3F760A, "删除",
        actionPanel.font);
    actionPanel.appendAfterLast(deleteButton);
    // Moves delete 10 pixels to the right of where appendAfterLast placed it.
    deleteButton.x += 10;
    actionPanel.selectableItems.addElement(actionPanel.items.lastElement());

    this.addComponent(actionPanel);
    actionPanel.active = true;
    actionPanel.selectedIndex = 0;
  }

  public final void update() {
    super.update();
    
    if (engine.base.GameCanvas.gameAction == 98) {
      GameMain.navigator.targetScreen = returnScreen;
    } else if (engine.base.GameCanvas.gameAction == 99) {
      GameMain.goBack();
    } else if (actionPanel.active) {
      actionPanel.active = true;
      actionPanel.update();
    }
  }

  public final void onAction(Object source, int command) {
    super.onAction(source, command);
    if (source == actionPanel) {
      if (actionPanel.selectedIndex == 0) {
        // 回复按钮
        ReplyScreen.returnScreen = 16;
        GameMain.navigator.targetScreen = 17;
      } else {
        // 删除按钮
        DeleteMessageCommand deleteCommand =
            new DeleteMessageCommand(this);
        deleteCommand.setMessage("确认删除?");
        GameMain.dialogs[1] = deleteCommand;
      }
    }
  }
}
