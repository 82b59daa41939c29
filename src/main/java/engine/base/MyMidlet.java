/*
 * Base MIDlet that owns the single GameCanvas and switches the device display between it and other
 * screens. The constructor stores itself in the static instance field, gets the Display and builds
 * the canvas, so a subclass constructor can already use canvas. startApp then makes the canvas
 * current. commandAction handles only the log form's commands: back returns to the full-screen
 * canvas, and clear empties the form.
 */
package engine.base;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.GraphicsUtil;

/**
 * 游戏MIDlet基类
 */
public class MyMidlet extends MIDlet implements CommandListener {
	/**
	 * Set in the constructor so other code can reach the running MIDlet without passing it around;
	 * it holds the most recently constructed instance.
	 */
	public static MyMidlet instance;
	/**
	 * 游戏画布
	 */
	public GameCanvas canvas;

	/**
	 * LOG 窗口
	 */
	private Form logForm;

	/**
	 * log返回命令
	 */
	private Command backCommand;

	/**
	 * log清除命令
	 */
	private Command clearCommand;
	
	public Display display;

	public MyMidlet() {
		instance = this;
		display = Display.getDisplay(this);
		canvas=new GameCanvas();
	}

	public void startApp() {
		Display.getDisplay(this).setCurrent(canvas);
	}

	/**
	 * 显示游戏Canvas
	 */
	public final void showGameCanvas() {
		Display.getDisplay(this).setCurrent(canvas);
		// Full-screen mode is applied again on every return to the canvas, not only in the canvas
		// constructor.
		canvas.setFullScreenMode(true);
	}

	/**
	 * 显示某个Screen
	 * 
	 * @param d
	 *            Screen对象
	 */
	public final void showScreen(Displayable d) {
		Display.getDisplay(this).setCurrent(d);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean arg0) {
	}

	public void commandAction(Command c, Displayable s) {
		GraphicsUtil.log(" commandAction     " + s);
		// After logging, commands from any Displayable other than the log form are ignored.
		if (s == logForm) {
			if (c == backCommand) {
				showGameCanvas();
				return;
			}

			if (c == clearCommand) {
				// On first use this builds the form and both commands, reusing any Command objects
				// that already exist, and registers this MIDlet as the listener.
				if (logForm == null) {
					logForm = new Form("LOG", null);
					if (clearCommand == null) {
						clearCommand = new Command("清除",
								Command.OK, 0);
					}
					logForm.addCommand(clearCommand);

					if (backCommand == null) {
						backCommand = new Command("返回",
								Command.BACK, 0);
					}
					logForm.addCommand(backCommand);

					logForm.setCommandListener(this);
				}
				// Removes every entry but leaves the form on screen.
				logForm.deleteAll();
				return;
			}

		}
	}
}
