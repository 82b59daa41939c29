/*
 * Text entry screen whose static mode, read in the constructor, selects one of three uses: 9 to
 * targetUser, 17 a reply to MessageListScreen.selectedMessage, 42 a post. A label sits above one
 * ListMenu holding the text block and the "发送"/"重置" buttons. Choosing the text block saves its
 * text and opens text input with a code chosen by mode. Send validates and encodes the text, sends
 * it and then navigates to returnScreen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * 回复屏幕
 */
public final class ReplyScreen extends BaseScreen {
  public static int mode;  // 模式(9=对用户讲,17=回复,42=我说)
  public static int returnScreen;  // 返回的界面编号
  private ListMenu form;  // 表单
  public TextBlockItem inputField;  // 输入框
  private Button sendButton;  // 发送按钮
  private Button resetButton;  // 重置按钮
  /**
   * Read only in mode 9, for the label and as the send target.
   */
  public static UserProfile targetUser;
  
  public ReplyScreen() {
    // 设置字体
    this.font = UiTheme.smallPlainFont;
    
    // 创建标签
    int labelY = this.contentY + 6;
    // A mode other than 9, 17 or 42 leaves the label empty.
    String labelText = "";
    if (mode == 9) {
      labelText = "你想对" + targetUser.name + "讲:";
    } else if (mode == 17) {
      labelText = "回复:";
    } else if (mode == 42) {
      labelText = "我说:";
    }
    ListItem labelItem = new ListItem(labelText);
    labelItem.color = 0;
    labelItem.x = this.contentX + 6;
    labelItem.y = labelY;
    labelItem.height = this.font.getHeight();
    labelItem.itemFont = this.font;
    labelItem.width = this.font.stringWidth(labelItem.text);
    this.addComponent(labelItem);
    
    // 创建表单
    int formY = labelY + this.font.getHeight() + 6;
    this.form = new ListMenu();
    this.form.itemSpacing = 6;
    this.form.paddingLeft = 6;
    this.form.highlightMode = false;
    this.form.setBounds(0, formY, this.contentWidth, 
                       this.contentHeight - formY + this.contentY);
    this.form.setWidth(this.areaWidth);
    this.form.leaveAtTop = true;
    
    // 创建输入框
    this.inputField = new TextBlockItem(this.form.viewWidth, this.contentHeight >> 1);
    this.inputField.x = this.contentX;
    this.inputField.y = formY;
    this.form.appendItem(this.inputField);
    
    // 创建发送按钮
    sendButton = new Button("发送", this.font);
    this.form.appendItem(sendButton);
    
    // 创建重置按钮
    resetButton = new Button("重置", this.font);
    this.form.appendAfterLast(resetButton);
    // Reset sits 20 pixels to the right of the send button's width, measured from contentX.
    resetButton.x = this.contentX + sendButton.width + 20;
    
    // 选择第一个项目
    this.form.selectIndex(0);
    this.addComponent(this.form);
  }
  
  public final void onAction(Object source, int command) {
    super.onAction(source, command);
    if (source == this.form) {
      if (this.form.selectedIndex == 0) {
        // 输入框被选中
        Prefs.savedText = this.inputField.text;
        if (mode == 9) {
          GameMain.getTextInput().open((byte) 11);
        } else if (mode == 17) {
          GameMain.getTextInput().open((byte) 13);
        } else if (mode == 42) {
          GameMain.getTextInput().open((byte) 14);
        }
      } else if (this.form.selectedIndex == 1) {
        // 发送按钮被选中
        if (!sendButton.highlighted) {
          return;
        } else if (inputField.text == null || 
                  "".equals(inputField.text.trim())) {
          GameMain.showError("不能为空!");
          return;
        } else if (GraphicsUtil.containsSpecialChars(inputField.text)) {
          GameMain.showError("含有特殊字符");
          return;
        }
        
        if (mode == 9) {
          // 发送消息给用户
          engine.base.GameCanvas.statusText = "sending...begin";
          sendButton.highlighted = false;
          // Text is encoded before sending, and navigation follows without using any result of the
          // call.
          GameMain.sendMessage(targetUser.userId, 
                        GraphicsUtil.encode(inputField.text));
          engine.base.GameCanvas.statusText = "sending...end";
          GameMain.navigator.targetScreen = returnScreen;
        } else if (mode == 17) {
          // 发送回复
          engine.base.GameCanvas.statusText = "sending...begin";
          sendButton.highlighted = false;
          GameMain.sendMessage(MessageListScreen.selectedMessage.userId,
                        GraphicsUtil.encode(inputField.text));
          engine.base.GameCanvas.statusText = "sending...end";
          GameMain.navigator.targetScreen = returnScreen;
        } else if (mode == 42) {
          // 发送留言
          engine.base.GameCanvas.statusText = "sending...begin";
          sendButton.highlighted = false;
          GameMain.sendPost(GraphicsUtil.encode(inputField.text));
          engine.base.GameCanvas.statusText = "sending...end";
          GameMain.navigator.targetScreen = returnScreen;
        }
      } else if (this.form.selectedIndex == 2) {
        // 重置按钮被选中，清空输入框
        inputField.setText("");
      }
    }
  }
  
  public final void update() {
    super.update();
    
    if (engine.base.GameCanvas.gameAction == 98) {
      GameMain.navigator.targetScreen = returnScreen;
    } else if (engine.base.GameCanvas.gameAction == 99) {
      GameMain.goBack();
    }
    
    // While a button is selected, this code handles movement: UP goes to the text block,
    // LEFT/RIGHT move between the buttons, FIRE goes to form.update so the list can report the
    // action, and other keys are ignored.
    if (this.form.active) {
      if (this.form.selectedIndex == 1) {
        // 发送按钮处理
        switch (engine.base.GameCanvas.gameAction) {
          case Canvas.UP:
            this.form.selectIndex(0);
            return;
          case Canvas.RIGHT:
            this.form.selectIndex(2);
            return;
          case Canvas.FIRE:
            this.form.update();
        }
      } else if (this.form.selectedIndex == 2) {
        // 重置按钮处理
        switch (engine.base.GameCanvas.gameAction) {
          case Canvas.UP:
            this.form.selectIndex(0);
            return;
          case Canvas.LEFT:
            this.form.selectIndex(1);
            return;
          case Canvas.FIRE:
            this.form.update();
        }
      } else {
        // With the text block selected, the list handles all input itself.
        this.form.update();
        this.form.active = true;
      }
    }
  }
}
