package unnamed;

import engine.base.Input;

public final class SpeakerDialog extends BaseScreen {
    public static LabelData currentComment;
    public static int speakerType;
    private WrappedTextList textView;

    public SpeakerDialog() {
        int startY = top;
        String talker = "";
        if (speakerType == 0)
            talker = currentComment.nickname == null ? GameMain.user.nickname : currentComment.nickname;
        else if (speakerType == 1)
            talker = "我";
        addLabel(new StringBuffer(String.valueOf(talker)).append("说:").toString(), 25, startY, 10);
		
        textView = WrappedTextList.createSmallWrapped(currentComment.text,contentWidth * 10 / 11);
        textView.font = (UiTheme.smallPlainFont);
        textView.setBounds(left, top + 25, contentWidth, contentHeight);
        add(textView);
        textView.active = true;
        textView.selectedIndex = 0;
    }

    public final void update() {
        super.update();
        if (Input.key == 98)
            GameMain.ui.screenId = 4;
        else if (Input.key == 99)
            GameMain.quit();
    }
}
