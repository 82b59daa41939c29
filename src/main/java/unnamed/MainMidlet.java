/*
 * Entry MIDlet that resets GameMain's load flags, installs a new GameMain as the canvas scene,
 * registers itself and then starts the canvas frame loop.
 */
package unnamed;

import engine.base.GameCanvas;
import engine.base.MyMidlet;

/**
 * MIDlet程序入口
 */
public class MainMidlet extends MyMidlet {

	/**
	 * 游戏主显示逻辑对象
	 */
	private GameMain gameMain;

	public MainMidlet() {
		GameMain.loaded = false;
		
		GameMain.firstRun = true;
		
		
		// 实例化游戏主逻辑Scene对象
		gameMain = new GameMain();

		// 将游戏主逻辑scene对象设置为当前主场景scene对象
		GameCanvas.setScene(gameMain);

		// 在游戏主逻辑scene对象中记录游戏Midlet
		GameMain.midlet = this;

		// 开启界面刷新线程
		new Thread(canvas).start();
	}

}
