/*
 * Timer that runs a PageTimeoutTask for the screen at once and then every interval milliseconds.
 */
package unnamed;

import java.util.Timer;

public final class PeriodicTimer extends Timer {
   private int period;

   public static PeriodicTimer start(GameScreen screen, int interval) {
      PeriodicTimer timer = new PeriodicTimer();
      timer.period = interval;
      timer.schedule(new PageTimeoutTask(screen), 0L, timer.period);
      return timer;
   }
}
