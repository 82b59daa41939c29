package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * GameFacade - static entry points that delegate to GameMain
 */
public final class GameFacade {

    /**
     * @param midlet MIDlet instance
     */
    public static void init(MIDlet midlet) {
        GameMain.init(midlet);
    }

    /**
     * @param midlet MIDlet instance
     */
    public static void start(MIDlet midlet) {
        GameMain.start(midlet);
    }

    /**
     * @param keyCode Key code
     */
    public static boolean isKeyHeld(int keyCode) {
        return GameMain.isKeyHeld(keyCode);
    }

    public static void dispose() {
        GameMain.dispose();
    }

    /**
     * The type argument is ignored; 10256 is always passed on.
     */
    public static void showMessage(String title, int type, String message, String userName, String comment) {
        GameMain.showMessage(title, 10256, message, userName, comment);
    }

    public static void setValue(int type, int value) {
        GameMain.setValue(type, value);
    }

    /**
     * @return true if a user is set, false otherwise
     */
    public static boolean isReady() {
        return GameMain.currentUser != null;
    }

    public static void setFlag(boolean flag) {
        GameMain.messageFlag = flag;
    }
}
