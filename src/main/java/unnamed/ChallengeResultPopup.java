/*
 * Choice 1 sets the navigator's target screen to 3; any other choice only sleeps 600 ms on the
 * calling thread.
 */
package unnamed;

final class ChallengeResultPopup extends Command {
    @Override
    public final void execute() {
        if (this.choice == 1) {
            GameMain.navigator.targetScreen = 3;
            return;
        }
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
