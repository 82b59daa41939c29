/*
 * Holds the screen number that GameMain.update compares with screenId to switch screens.
 */
package engine.base;

/**
 * 界面切换请求：targetScreen为要显示的界面编号
 */
public class Navigator {
	public int targetScreen;
}
