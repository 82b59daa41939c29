/*
 * Shows one comment's text under a "说:" label. The comment and speaker type come from static
 * fields that CommentPage sets before navigating here, so both must be set before construction.
 * Action 98 targets screen 4; action 99 goes back.
 */
package unnamed;

import engine.base.GameCanvas;

public final class SpeakerDialog extends BaseScreen {
    public static LabelData currentComment;
    public static int speakerType;
    private WrappedTextList textView;

    public SpeakerDialog() {
        int startY = contentY;
        String talker = "";
        // Type 0 shows the nickname, or the current user's name when the nickname is null.
        if (speakerType == 0)
            talker = currentComment.nickname == null ? GameMain.currentUser.name : currentComment.nickname;
        else if (speakerType == 1)
            talker = "我";
        addLabel(talker + "说:", 25, startY, 10);
		
        textView = WrappedTextList.createSmallWrapped(currentComment.text,contentWidth * 10 / 11);
        textView.font = (UiTheme.smallPlainFont);
        textView.setBounds(contentX, contentY + 25, contentWidth, contentHeight);
        addComponent(textView);
        textView.active = true;
        textView.selectedIndex = 0;
    }

    public final void update() {
        super.update();
        if (GameCanvas.gameAction == 98)
            GameMain.navigator.targetScreen = 4;
        else if (GameCanvas.gameAction == 99)
            GameMain.goBack();
    }
}
