/*
 * Full-screen canvas that drives the game. run() is the frame loop, and the static fields hold the
 * input and timing state that the current Scene reads each frame. Key and pointer callbacks only
 * record raw state. Once per frame, run() maps the recorded key to action values, calls
 * scene.update(), clears the key, repaints synchronously and sleeps so that each frame lasts at
 * least frameInterval milliseconds. Painting does nothing until setScene is called, and setting
 * stopped ends the loop. hideNotify and showNotify pause painting and drop pending keys.
 */
package engine.base;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GraphicsUtil;

public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * 刷新间隔100毫秒 - 每秒10帧
	 */
	private static int frameInterval = 100;

	/**
	 * 当前场景
	 */
	private static Scene scene;

	/**
	 * 屏幕宽度
	 */
	public static short screenWidth;

	/**
	 * 屏幕高度
	 */
	public static short screenHeight;

	/**
	 * 显示当前状态的文本
	 */
	public static String statusText = null;

	/**
	 * 本帧新按下按键的动作
	 */
	public static int action;

	/**
	 * 本帧新按下按键的映射动作
	 */
	public static int gameAction;

	/**
	 * 当前持续按键的动作
	 */
	public static int repeatAction;

	/**
	 * 当前持续按键的映射编号
	 */
	public static int keyCode;

	/**
	 * 屏幕上是否有指针按下
	 */
	private static boolean pointerDown;

	/**
	 * 像素指针X
	 */
	private static int pointerX;

	/**
	 * 像素指针Y
	 */
	private static int pointerY;

	/**
	 * 是否正在拖动
	 */
	private static boolean dragging;

	/**
	 * 拖动指针X
	 */
	private static int dragX;

	/**
	 * 拖动指针Y
	 */
	private static int dragY;

	/**
	 * 上次处理的按键编号
	 */
	private static int lastKey;

	/**
	 * 当前按下的按键编号
	 */
	private static int currentKey;

	/**
	 * 重复按键次数
	 */
	public static short repeatCount;

	/**
	 * 操作系统的Canvas高度
	 */
	public static short initialHeight;

	/**
	 * 是否暂停
	 */
	public static boolean paused;

	/**
	 * 是否需要退出
	 */
	public static boolean stopped;

	/**
	 * 左软键的按键编号
	 */
	public static int softKeyLeft = -6;

	/**
	 * 右软键的按键编号
	 */
	public static int softKeyRight = -7;

	/**
	 * 本帧执行的时间
	 */
	public static long frameStart;

	/**
	 * 本帧执行的毫秒数
	 */
	public static long frameTime;

	/**
	 * 累计的帧数
	 */
	public static int frameCount;

	/**
	 * 构建游戏画布，设置全屏并记录屏幕尺寸
	 */
	public GameCanvas() {
		// The return values of these probes are discarded and any exception they throw is ignored.
		try {
			this.getGameAction(-6);
		} catch (Exception e) {
		}

		try {
			this.getGameAction(6);
		} catch (Exception e) {
		}

		// Recorded before full-screen mode is set. sizeChanged updates the cached size only while
		// screenHeight still equals this value. Example: 300 before full screen and 320 after
		// gives screenHeight 320, so later size changes are ignored.
		initialHeight = (short) this.getHeight();
		this.setFullScreenMode(true);

		screenWidth = (short) this.getWidth();
		screenHeight = (short) this.getHeight();
	}

	/**
	 * 主循环线程
	 */
	public final void run() {
		while (!stopped) {
			frameCount++;
			// Errors from input mapping, update or painting are caught per frame, so one failing
			// frame does not end the loop.
			try {
				frameStart = System.currentTimeMillis();
				// 检查输入
				gameAction = 0;
				action = 0;
				repeatAction = 0;
				keyCode = 0;
				// lastKey and currentKey are both reset to 0 at the end of every frame, so each
				// keyPressed is seen in the next frame as a new press. Example: keyPressed(-6)
				// sets gameAction, action, keyCode and repeatAction to 99 in that frame, and all
				// four return to 0 in the frame after.
				if (lastKey != currentKey) {
					lastKey = currentKey;
					gameAction = mapKeyAlt(currentKey);
					repeatCount = 0;
				} else if (currentKey != 0) {
					repeatCount++;
				} else {
					repeatCount = 0;
				}
				// keyCode and repeatAction are filled from the current key whether or not the
				// press is new. action is set only when gameAction marks a new press.
				keyCode = mapKeyAlt(currentKey);
				repeatAction = mapKey(currentKey);
				if (gameAction != 0) {
					action = mapKey(currentKey);
				} else {
					action = 0;
				}
				// A key is handled by the frame after it was pressed and then cleared, so a later
				// keyReleased finds nothing left to clear.
				lastKey = 0;
				currentKey = 0;

				if (scene != null) {
					scene.update();
				}

				// 清除指针状态
				if (pointerDown) {
					pointerDown = false;
				}

				if (!paused) {
					this.repaint();
					// serviceRepaints waits until paint has run, so drawing counts toward this
					// frame's time.
					this.serviceRepaints();
				}

				// Example: with frameInterval 100 and a frame that took 30 ms, the loop sleeps 70
				// ms. frameTime is then recomputed so that it includes the sleep.
				if ((frameTime = System.currentTimeMillis() - frameStart) < frameInterval) {
					GraphicsUtil.sleep(frameInterval - frameTime);
				}

				frameTime = System.currentTimeMillis() - frameStart;

			} catch (Exception e) {
			}
		}

	}

	/**
	 * 设置当前Scene对象
	 * 
	 * @param scene
	 *            场景对象引用
	 */
	public static void setScene(Scene scene) {
		GameCanvas.scene = scene;
	}

	/**
	 * 屏幕大小变化
	 */
	protected final void sizeChanged(int width, int height) {
		super.sizeChanged(width, height);

		// 仅在高度未被改动时更新缓存的尺寸
		if (initialHeight == screenHeight) {
			screenHeight = (short) height;
			screenWidth = (short) width;
		}
	}

	/**
	 * 屏幕重绘
	 */
	public final void paint(final Graphics g) {
		// Nothing is drawn while the canvas is hidden or before setScene has been called.
		if (paused) {
			return;
		}

		if (scene == null) {
			return;
		}

		scene.paint(g);
	}

	/**
	 * 设置暂停
	 */
	public final void hideNotify() {
		// Pending key state is dropped so that a key pressed just before hiding does not fire
		// after the canvas returns.
		paused = true;
		keyCode = 0;
		lastKey = 0;
		currentKey = 0;
	}

	/**
	 * 停止暂停
	 */
	public final void showNotify() {
		paused = false;
		// The same reset happens on return, so any key recorded while hidden is discarded.
		keyCode = 0;
		lastKey = 0;
		currentKey = 0;
	}

	/**
	 * 记录按下的按键
	 */
	public final void keyPressed(int keyCode) {
		// Only the latest press is kept. If two keys arrive within one frame, run maps only the
		// second.
		currentKey = keyCode;
	}

	/**
	 * 将按键编号映射为动作，软键映射为98（右）和99（左）
	 */
	private int mapKey(int keyCode) {
		// 0 means no key and maps to no action. Soft keys are checked before getGameAction so that
		// they get their own codes.
		if (keyCode == 0) {
			return 0;
		}

		if (keyCode == softKeyRight) {
			return 98;
		}
		if (keyCode == softKeyLeft) {
			return 99;
		}

		return this.getGameAction(keyCode);
	}

	/**
	 * 取消当前按键
	 * 
	 * @param keyCode
	 *            用户输入的按键编号
	 */
	public final void keyReleased(int keyCode) {
		// Only releasing the key currently recorded clears it. Releasing a different key leaves
		// the pending press in place.
		if (keyCode == currentKey) {
			currentKey = 0;
			lastKey = 0;
		}
	}

	/**
	 * 将按键编号映射为动作，软键映射为98（右）和99（左）
	 * 
	 * @param keyCode
	 *            用户输入的按键编号
	 */
	private int mapKeyAlt(int keyCode) {
		// Performs the same mapping as mapKey. run uses this one for gameAction and keyCode.
		if (keyCode == 0) {
			return 0;
		}
		if (keyCode == softKeyRight) {
			return 98;
		}
		if (keyCode == softKeyLeft) {
			return 99;
		}
		return this.getGameAction(keyCode);
	}

	/**
	 * 接收到按键动作：长按持续
	 * 
	 * @param keyCode
	 *            用户输入的按键编号
	 */
	public final void keyRepeated(int keyCode) {
	}

	/**
	 * 处理用户输入信号：触摸按下
	 * 
	 * @param x
	 *            用户指示的X坐标值
	 * @param y
	 *            用户指示的Y坐标值
	 */
	protected final void pointerPressed(int x, int y) {
		// The coordinates are kept until the next press, while run clears pointerDown after one
		// frame.
		pointerDown = true;
		pointerX = x;
		pointerY = y;
	}

	/**
	 * 处理用户输入信号：触摸离开
	 */
	protected final void pointerReleased(int x, int y) {
		pointerDown = false;
		dragging = false;
	}

	/**
	 * 处理用户输入信号：手指在屏幕拖动
	 */
	protected final void pointerDragged(int x, int y) {
		// dragging stays true until pointerReleased, and dragX/dragY follow the latest drag
		// position.
		if (!dragging) {
			dragging = true;
		}
		dragX = x;
		dragY = y;
	}
}
