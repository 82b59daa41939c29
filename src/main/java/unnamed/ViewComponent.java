/*
 * Gives each component one update per frame, prepare and then processInput. Commands go out
 * through sendCommand to listener, and -1 means no command at all.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

/**
 * 界面组件基类：每帧update读取按键，动作通过listener通知所在界面
 */
public abstract class ViewComponent {
	/** 接收动作的界面 */
	public ItemActionListener listener;
	/** true时列表按本帧新按下的键移动 */
	public boolean newPressOnly;
	/** 左键发出的命令，-1为无 */
	public int leftCommand = -1;
	/** 右键发出的命令，-1为无 */
	public int rightCommand = -1;

	public void initComponent() {
	}

	public void prepare() {
	}

	/**
	 * 确认键发出当前项命令(-2)
	 */
	public void processInput() {
		if (GameCanvas.gameAction == Canvas.FIRE) {
			sendCommand(true, -2);
		}
	}

	public void sendCommand(boolean sound, int command) {
		// An unset left or right command (-1) or a missing listener drops the call, so a component
		// with no screen attached can still update.
		if (command != -1 && listener != null) {
			listener.onItemAction(this, command);
		}
	}

	public void update() {
		prepare();
		processInput();
	}

	public abstract void paint(Graphics g);
}
