/*
 * Dialog-style screen in mode 1 whose content area starts 25 pixels below a painted header.
 * paintHeader fills the area white, outlines it and stacks bars of 12, 11 and 2 pixels, 25 in all,
 * matching that offset. update clears GameMain.dialogs[1] on FIRE or actions 98/99.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 窗口框架屏幕
 */
public final class WindowFrame extends BaseScreen {
  public WindowFrame() {
    // 设置窗口模式
    setMode((byte) 1);
    
    // 设置内容区域
    contentX = areaX;
    contentY = areaY + 25;  // 头部高度
    contentWidth = areaWidth;
    contentHeight = areaHeight - 25;  // 减去头部高度
  }
  
  /**
   * 绘制窗口框架
   */
  public final void paintHeader(Graphics g) {
    g.setFont(UiTheme.smallPlainFont);
    g.setClip(areaX, areaY, areaWidth, areaHeight);
    
    // 填充背景为白色
    g.setColor(0xffffff);
    g.fillRect(areaX, areaY, areaWidth, areaHeight);
    
    // 绘制边框
    g.setColor(0x000000);
    // Width and height minus one keep the outline inside the area, since drawRect covers width + 1
    // by height + 1 pixels.
    g.drawRect(areaX, areaY, areaWidth - 1, areaHeight - 1);
    
    int currentY = areaY;
    
    // 绘制头部深色条
    g.setColor(0x686666);
    g.fillRect(areaX, currentY, areaWidth, 12);
    currentY += 12;
    
    // 绘制头部主条
    g.setColor(0x262425);
    g.fillRect(areaX, currentY, areaWidth, 11);
    currentY += 11;
    
    // 绘制头部浅色条
    g.setColor(0x3F770A);
    g.fillRect(areaX, currentY, areaWidth, 2);
  }
  
  /**
   * 更新框架逻辑
   */
  public final void update() {
    super.update();
    
    // 处理清除对话框的逻辑
    if (engine.base.GameCanvas.gameAction == Canvas.FIRE || engine.base.GameCanvas.gameAction == 99 || engine.base.GameCanvas.gameAction == 98) {
      // Slot 1 is where both delete dialogs in this code are stored.
      GameMain.dialogs[1] = null;
    }
  }
  
  /**
   * 绘制内容区域
   */
  public final void paintBody(Graphics g) {
    super.paintBody(g);
  }
}
