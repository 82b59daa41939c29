/*
 * Sends the level, the trimmed duration text and targetUserId through GameMain.startChallenge,
 * hides the loading indicator, then acts on the result code: "0" goes back, "3001" stores a popup
 * carrying the result message in dialogs[1], and any other code shows the message as an error. A
 * null result does nothing.
 */
package unnamed;

final class StartChallengeThread extends Thread {
    private final StartChallengeScreen owner;

    StartChallengeThread(StartChallengeScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        ChallengeRecord result = GameMain.startChallenge(
                StartChallengeScreen.getChallengeLevel(owner),
                owner.durationSpinner.text.trim(),
                StartChallengeScreen.targetUserId);
        GameMain.hideLoading();
        if (result != null) {
            if ("0".equals(result.code)) {
                GameMain.goBack();
            } else if ("3001".equals(result.code)) {
                Command popup = new ChallengeResultPopup();
                popup.primaryLabel = "查看";
                popup.secondaryLabel = "返回";
                popup.setMessage(result.message);
                GameMain.dialogs[1] = popup;
            } else {
                GameMain.showError(result.message);
            }
        }
    }
}
