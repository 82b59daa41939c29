/*
 * MIDlet entry that builds a GameScreen and a TitleScreen that receives it. On start it shows the
 * title screen when that screen's showTitle flag is set, and the game screen otherwise. pauseApp
 * forwards to the game screen's hideNotify, and any EXIT command ends the MIDlet. toResourcePaths
 * is a standalone helper that turns a newline-separated name list into absolute resource paths.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements CommandListener {
	private GameScreen screen = null;
	public Display display;

	private TitleScreen titleScreen = null;

	/**
	 * MIDlet 构造函数
	 */
	public GameMIDlet() {

		display = Display.getDisplay(this);
		//显示游戏主过程
		screen = new GameScreen(this);
		// The title screen is built after the game screen because its constructor takes the game
		// screen.
		titleScreen = new TitleScreen(this, screen);
	}

	/**
	 * MIDlet 启动函数
	 */
	public void startApp() {
		if (titleScreen.showTitle){
			display.setCurrent(titleScreen);
		} else {
			display.setCurrent(screen);
		}
	}

	/**
	 * MIDlet 暂停函数
	 */
	public void pauseApp() {
		screen.hideNotify();
	}

	/**
	 * MIDlet 退出函数
	 * @param flag boolean
	 */
	public void destroyApp(boolean flag) {

	}

	/**
	 * 按钮动作
	 * @param command Command
	 * @param displayable Displayable
	 */
	public void commandAction(Command command, Displayable displayable) {
		// Only the command type is checked, so an EXIT command from any displayable quits.
		if (command.getCommandType() == Command.EXIT) {
			exit();
		}
	}

	/**
	 * MIDlet 退出
	 */
	public final void exit(){
		destroyApp(true);
		notifyDestroyed();
	}


	/**
	 * 将按行分隔的资源名转换为以"/"开头的资源路径列表
	 * @param list String
	 * @return String
	 */
	public static String toResourcePaths(String list) {
		StringBuffer buff = new StringBuffer();
		// Each line between newlines is trimmed, blank lines are skipped, and each kept name
		// becomes "/" + name + newline. Example: " a.png\n\nb.png" gives "/a.png\n/b.png\n". An
		// empty input returns an empty string.
		for (int begin = 0; begin < list.length(); ) {
			int end = list.indexOf('\n', begin);
			if (end == -1) {
				end = list.length();
			}
			String path = list.substring(begin, end).trim();
			if (path.length() > 0) {
				buff.append("/").append(path).append("\n");
				System.out.println("appendResPath: " + path);
			}
			// Moves past the newline. On the last line end equals the length, so begin goes past
			// it and the loop stops.
			begin = end + 1;
		}
		return buff.toString();
	}
}
