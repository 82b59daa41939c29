/*
 * Search form with a phone field, a nickname field and a search button, all in one list. Selecting
 * a field opens GameMain's editor for that field. Selecting the button shows the loading indicator
 * and starts SearchStartThread, which reads both fields and switches to the results screen. The
 * soft keys go back or open the main menu.
 */
package unnamed;

import engine.base.GameCanvas;

/**
 * 搜索界面
 */
public final class SearchScreen
        extends BaseScreen
{
    private ListMenu searchList;

    public LabelValueItem phoneField;
    public LabelValueItem nicknameField;
    private Button searchButton;
    /**
     * 公有构造函数
     */
    public SearchScreen()
    {
        // 标题栏
    	addLabel("搜索", 25, contentY, 10);

        // 创建菜单
        searchList = new ListMenu();
        searchList.setBounds(contentX, contentY + 25, contentWidth, contentHeight - 25);
        searchList.highlightMode = false;
        searchList.paddingTop = 6;
        searchList.itemSpacing = 8;
	    // 设定小号字体
        font = UiTheme.smallPlainFont;

        // The fields take four fifths of the list width; for example, 200 pixels gives 160.
        int fieldWidth = (searchList.width << 2) / 5;

        phoneField = new LabelValueItem("手机号码：", font, fieldWidth);
        // The value box is sized to fit an eleven-digit string.
        phoneField.setValueWidth(font.stringWidth("12332123432"));

        nicknameField = new LabelValueItem("昵称：", font, fieldWidth);
        // 与手机号码的输入框对齐
        int valueX = phoneField.valueX;
        // The nickname value box starts at the same x as the phone value box so the two inputs
        // line up. Its width is set again just below.
        if (nicknameField.label != null) {
			nicknameField.valueWidth = nicknameField.width - 5 - valueX;
			nicknameField.valueX = valueX;
		} else {
			nicknameField.valueWidth = nicknameField.width - valueX - 5;
			nicknameField.valueX = valueX;
		}
        // This final width fits eight wide characters and replaces the width computed above.
        nicknameField.setValueWidth(font.stringWidth("啊啊啊啊啊啊啊啊"));

        searchButton = new Button("搜索", font);

        
        // 将控件加入列表
        searchList.appendItem(phoneField);
        searchList.appendItem(nicknameField);
        searchList.appendItem(searchButton);

        // 将搜索按钮居中于列表
        searchList.centerItem(searchButton);
        
        // 选中首项导航选择
        searchList.selectIndex(0);

        // 注册列表
        addComponent(searchList);
    }

    /**
     * 事件传递
     */
    public final void onAction(Object source, int command)
    {
        // 交给基类处理
        super.onAction(source, command);

        // 如果是当前列表事件
    	if (source == searchList)
    	{
    		// The cases follow the order in which the items were appended: 0 is the phone field, 1
    		// the nickname field and 2 the search button.
    		switch (command)
            {
            	case 0:
            		GameMain.getTextInput().open((byte) 3);
            		return;
            	case 1:
            		GameMain.getTextInput().open((byte) 6);
            		return;
            	case 2:
            		// 开始搜索
                	GameMain.showLoading();

            		// 提交查询线程
                    SearchStartThread searchThread = new SearchStartThread(this);
                    // The search runs on a separate thread, which hides the loading indicator
                    // itself.
                    searchThread.start();
                    break;
            }
        }
    }

    /**
     * 接收按键
     */
    public final void update()
    {
        super.update();

        if (GameCanvas.gameAction == 98)
        {
	        // 返回
	    	GameMain.navigator.targetScreen = 5;
        }
        else if (GameCanvas.gameAction == 99) {

			GameMain.goBack();

		}

        // 更新列表
        searchList.update();
    }
}
