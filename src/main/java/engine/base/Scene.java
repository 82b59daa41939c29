/*
 * Contract for the update and paint pair that the canvas calls every frame.
 */
package engine.base;

import javax.microedition.lcdui.Graphics;

/**
 * 场景：GameCanvas每帧调用update和paint
 */
public interface Scene {
	public void update();

	public void paint(Graphics g);
}
