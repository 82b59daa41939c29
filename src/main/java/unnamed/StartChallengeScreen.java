/*
 * Form for challenging targetUserId: a duration picker of 6, 12, 24 or 48 hours stepped by two
 * arrow items, plus confirm and cancel buttons. Selectable items are registered in the order left
 * arrow, right arrow, confirm, cancel, so onAction and update read menu.selectedIndex 0 to 3 in
 * that order. Confirm starts StartChallengeThread, which reads durationSpinner's text and the
 * level.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class StartChallengeScreen extends BaseScreen {
    /**
     * Static, so it must be set before confirm is chosen; StartChallengeThread reads it.
     */
    public static String targetUserId;
    private WrappedTextList menu;
    private String rightArrow = "＞";
    private String leftArrow = "＜";
    private String[] durationOptions = {"6", "12", "24", "48"};
    private int durationIndex = 0;
    private int challengeLevel = 1;
    public LabelValueItem durationSpinner;
    /**
     * Time of the last accepted confirm; its start value of 0 means the first press is always
     * accepted.
     */
    private long lastClickTime = 0;

    public StartChallengeScreen() {
        addLabel("发起挑战", 25, this.contentY, 10);
        this.menu = new WrappedTextList();
        this.menu.setBounds(this.contentX, this.contentY + 25, this.contentWidth, this.contentHeight - 8);
        this.menu.highlightMode = false;
        this.menu.paddingTop = 6;
        this.menu.itemSpacing = 8;
        this.font = UiTheme.smallPlainFont;
        // Four fifths of the menu width; the spinner takes a quarter of that, e.g. a view width of
        // 200 gives 160 and a 40-pixel spinner.
        int availableWidth = (this.menu.viewWidth << 2) / 5;
        // The caption, the spinner and the 小时 suffix are not added to selectableItems, so focus
        // skips them.
        ListItem chooseLabel = new ListItem(0, "持续时间：", UiTheme.baseFont);
        this.menu.appendItem(chooseLabel);
        this.menu.appendTextWithValueAndFont(this.leftArrow, 4158986, UiTheme.mediumFont);
        this.menu.selectableItems.addElement(this.menu.items.lastElement());
        this.durationSpinner = new LabelValueItem(null, this.font, availableWidth >> 2);
        this.durationSpinner.text = this.durationOptions[this.durationIndex];
        this.menu.appendAfterLast(this.durationSpinner);
        this.menu.appendTextWithFontOnLine(this.rightArrow, UiTheme.mediumFont);
        this.menu.selectableItems.addElement(this.menu.items.lastElement());
        this.menu.appendTextWithValueAndFont("小时", 0, UiTheme.baseFont);
        ListItem confirmButton = new ListItem(4158986, "确定", this.menu.font);
        this.menu.appendItem(confirmButton);
        this.menu.selectableItems.addElement(this.menu.items.lastElement());
        ListItem cancelButton = new ListItem(4158986, "取消", this.menu.font);
        this.menu.appendAfterLast(cancelButton);
        // Shifts cancel 10 pixels right of where it was placed after confirm.
        cancelButton.x += 10;
        this.menu.selectableItems.addElement(this.menu.items.lastElement());
        addComponent(this.menu);
        this.menu.selectIndex(0);
        addComponent(this.menu);
        this.menu.active = true;
    }

    public final void onAction(Object source, int command) {
        super.onAction(source, command);
        if (source == this.menu) {
            if (this.menu.selectedIndex == 0) {
                // The left arrow steps the index down and the right arrow steps it up, clamped to
                // 0 to 3; e.g. at 48 the right arrow changes nothing.
                if (this.durationIndex - 1 >= 0) {
                    this.durationIndex--;
                    this.durationSpinner.text = this.durationOptions[this.durationIndex];
                }
            } else if (this.menu.selectedIndex == 1) {
                if (this.durationIndex + 1 <= this.durationOptions.length - 1) {
                    this.durationIndex++;
                    this.durationSpinner.text = this.durationOptions[this.durationIndex];
                }
            } else if (this.menu.selectedIndex == 2) {
                // Presses within 1000 ms of the last accepted confirm are ignored, so quick
                // repeats start no further request thread.
                if (System.currentTimeMillis() - this.lastClickTime < 1000) {
                    return;
                }
                this.lastClickTime = System.currentTimeMillis();
                GameMain.showLoading();
                new StartChallengeThread(this).start();
            } else if (this.menu.selectedIndex == 3) {
                GameMain.navigator.targetScreen = 1;
            }
        }
    }

    public final void update() {
        super.update();
        if (engine.base.GameCanvas.action == 98) {
            GameMain.navigator.targetScreen = 1;
        } else if (engine.base.GameCanvas.action == 99) {
            GameMain.goBack();
        } else if (this.menu.selectedIndex <= 1 && engine.base.GameCanvas.action == Canvas.DOWN) {
            this.menu.selectedIndex = 2;
            this.menu.refreshSelection();
        } else if (this.menu.selectedIndex > 1 && engine.base.GameCanvas.action == Canvas.UP) {
            this.menu.selectedIndex = 1;
            this.menu.refreshSelection();
        }
        this.menu.update();
    }

    static int getChallengeLevel(StartChallengeScreen screen) {
        return screen.challengeLevel;
    }
}
