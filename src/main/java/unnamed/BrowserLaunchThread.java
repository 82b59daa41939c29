/*
 * Asks the owner's MIDlet on a separate thread to open a fixed download address, ignoring any
 * failure, and then always ends the MIDlet.
 */
package unnamed;

final class BrowserLaunchThread extends Thread {
  private GameScreen owner;
  
  BrowserLaunchThread(GameScreen owner) {
    this.owner = owner;
  }
  
  public final void run() {
    try {
      GameScreen.getMidlet(this.owner).platformRequest(
          "http://portal.example/go/download");
    } catch (Exception ignored) {
    }
    GameScreen.getMidlet(this.owner).notifyDestroyed();
  }
}
