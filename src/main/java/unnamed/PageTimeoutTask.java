package unnamed;

import java.util.TimerTask;

final class PageTimeoutTask extends TimerTask {
    private GameScreen owner;

    public PageTimeoutTask(GameScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // Passes event 7 to the screen when the timer fires
        this.owner.onKey(7, 0);
    }
}
