package unnamed;

import javax.microedition.midlet.MIDlet;

final class BrowserLaunchThread extends Thread {
  private GameScreen owner;
  
  BrowserLaunchThread(GameScreen owner) {
    this.owner = owner;
  }
  
  public final void run() {
    try {
      ((MIDlet) GameScreen.getMidlet(this.owner)).platformRequest(
          "http://portal.example/go/download");
    } catch (Exception ignored) {
    }
    ((MIDlet) GameScreen.getMidlet(this.owner)).notifyDestroyed();
  }
}
