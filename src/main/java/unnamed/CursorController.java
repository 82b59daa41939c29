/*
 * Moves the selection in a list whose rows may hold their own inner text list. For a Panel or
 * RankItem row it switches off the old row's inner list, lets the base ListMenu move the row
 * selection, then switches on the newly selected row's inner list and steps it with LEFT/RIGHT
 * before clamping. For any other row it only moves by one on UP or DOWN.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * 列表选择控制器（扩展了ListMenu）
 */
public final class CursorController extends ListMenu {
  public final void update() {
    ListItem current = getSelected();
    if (current instanceof Panel) {
      // 当前选中项是 Panel（包含内部 ListMenu）的处理
      Panel activePanel = (Panel) getSelected();
      if (activePanel != null) {
        // The old row is deactivated before the base update runs, so only the row that ends up
        // selected shows an active inner list.
        activePanel.text.active = false;
      }
      
      // 调用父类更新逻辑
      super.update();
      
      current = getSelected();
      if (current instanceof Panel) {
        activePanel = (Panel) current;
        if (activePanel != null) {
          activePanel.text.active = true;
          
          // 处理特定按键输入
          if (engine.base.GameCanvas.gameAction == Canvas.LEFT) {
            activePanel.text.selectedIndex--;
          } else if (engine.base.GameCanvas.gameAction == Canvas.RIGHT) {
            activePanel.text.selectedIndex++;
          }
          
          // LEFT or RIGHT only steps the index by one here; clampSelection runs afterwards, so a
          // step past either end is not left unchecked.
          activePanel.text.clampSelection();
        }
      }
    } else if (current instanceof RankItem) {
      // 当前选中项是RankItem的处理
      RankItem rankItem = (RankItem) getSelected();
      if (rankItem != null) {
        rankItem.content.active = false;
      }
      
      super.update();
      
      current = getSelected();
      if (current instanceof RankItem) {
        rankItem = (RankItem) current;
        if (rankItem != null) {
          rankItem.content.active = true;
          
          // 处理特定按键输入
          if (engine.base.GameCanvas.gameAction == Canvas.LEFT) {
            rankItem.content.selectedIndex--;
          } else if (engine.base.GameCanvas.gameAction == Canvas.RIGHT) {
            rankItem.content.selectedIndex++;
          }
          
          rankItem.content.clampSelection();
        }
      }
    } else {
      // 一般情况的处理
      if (engine.base.GameCanvas.gameAction == Canvas.DOWN) {
        // The base update is not called in this branch, so only UP and DOWN move the selection,
        // one row at a time.
        selectIndex(selectedIndex + 1);
      } else if (engine.base.GameCanvas.gameAction == Canvas.UP) {
        selectIndex(selectedIndex - 1);
      }
    }
  }
}
