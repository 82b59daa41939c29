/*
 * Vertical scrolling list that lays out ListItems in content coordinates, tracks one selected
 * index and paints only the rows inside its viewport. The append methods either stack items
 * downward or place them on the last item's row; contentHeight grows only when a new row starts.
 * On each update, handleKeys lets the selected item take UP and DOWN first, then moveSelection
 * steps selectedIndex and refreshSelection clamps or wraps it and scrolls it into view. paint
 * reads the same fields to translate by scrollOffset, mark the selection and draw a scroll bar
 * when the content is taller than the view.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ListMenu extends ViewComponent {
   public boolean highlightMode = true;
   public boolean active;
   /**
    * When set, stepping above the first selectable item clears the selection and deactivates the
    * list instead of wrapping or stopping.
    */
   public boolean leaveAtTop;
   public boolean wrapAtEnd;
   public boolean wrapAtStart;
   public boolean keyEnabled;
   public boolean clipEnabled;
   public Font font;
   private static Font defaultFont = UiTheme.baseFont;
   /**
    * Index into selectableItems, or -1 for no selection.
    */
   public short selectedIndex;
   public int left;
   public int top;
   public int scrollOffset;
   public int viewWidth;
   public int contentHeight;
   public int width;
   public int viewHeight;
   public int height;
   public byte itemSpacing;
   public Vector items;
   public Vector selectableItems;
   private boolean drawing;
   public boolean needsScroll;
   public byte paddingLeft;
   public byte paddingRight;
   public byte paddingTop;
   public byte paddingBottom;
   private int highlightColor;
   /**
    * The item marked as selected by the last paint, or null; moveSelection and handleKeys act on
    * it.
    */
   public ListItem selected;

   public ListMenu() {
      this.active = this.highlightMode = true;
      this.wrapAtEnd = this.wrapAtStart = true;
      this.keyEnabled = this.highlightMode;
      this.clipEnabled = true;
      this.selectedIndex = -1;
      this.itemSpacing = 0;
      this.drawing = true;
      this.paddingLeft = 0;
      this.paddingRight = 0;
      this.paddingTop = 0;
      this.paddingBottom = 0;
      this.highlightColor = 4158986;
      this.selected = null;
      this.initComponent();
      this.font = defaultFont;
      // items and selectableItems start as the same Vector, so every appended item is also
      // selectable; WrappedTextList puts in its own empty selectableItems instead.
      this.items = this.selectableItems = new Vector();
   }

   private ListItem createItem(String text) {
      ListItem item = new ListItem();
      item.text = text;
      item.width = this.font.stringWidth(text);
      item.height = this.font.getHeight();
      return item;
   }

   /**
    * With no selectable items, only values below -1 are raised to -1. Below zero, leaveAtTop
    * clears the selection and deactivates the list, no wrapAtStart pins the index to 0, and
    * otherwise it wraps to the last index. Past the end, wrapAtEnd wraps to 0 and otherwise the
    * index pins to the last one. With 3 items, -1 and wrapAtStart give 2, and 3 with wrapAtEnd
    * gives 0.
    */
   public final void clampSelection() {
      if (this.selectableItems.size() == 0) {
         if (this.selectedIndex < -1) {
            this.selectedIndex = -1;
         }
         return;
      }

      if (this.selectedIndex < 0) {
         if (this.leaveAtTop) {
            this.selectedIndex = -1;
            this.active = false;
            return;
         }

         if (!this.wrapAtStart) {
            this.selectedIndex = 0;
            return;
         }
      } else {
         if (this.selectedIndex <= this.selectableItems.size() - 1) {
            return;
         }

         if (this.wrapAtEnd) {
            this.selectedIndex = 0;
            return;
         }
      }

      this.selectedIndex = (short)(this.selectableItems.size() - 1);
   }

   public final void setBounds(int x, int y, int w, int h) {
      this.left = x;
      this.top = y;
      this.setWidth(w);
      this.setHeight(h);
   }

   /**
    * Reserves 5 px on the right for the scroll bar, which paint draws at left + width - 5, and
    * removes the horizontal padding.
    */
   public final void setWidth(int w) {
      this.width = w;
      this.viewWidth = this.width - 5 - this.paddingLeft - this.paddingRight;
   }

   public final void setHeight(int h) {
      this.height = h;
      this.viewHeight = this.height - this.paddingTop - this.paddingBottom;
   }

   /**
    * Fits the viewport to the content, so paint sees no overflow and draws no scroll bar.
    */
   public final void resetViewport() {
      this.viewHeight = this.contentHeight;
      this.height = this.viewHeight + this.paddingTop + this.paddingBottom;
   }

   public final void paint(Graphics g) {
      int h = this.contentHeight;
      this.needsScroll = this.contentHeight > this.viewHeight;
      int x = this.left + this.paddingLeft;
      int right = this.left + this.width - 5;
      if (this.needsScroll) {
         h = this.viewHeight;
      }

      int y = this.top + this.paddingTop;
      int w = this.viewWidth;
      if (this.items.size() != 0) {
         if (this.clipEnabled) {
            GraphicsUtil.saveClip(g);
            g.setClip(x, y, w, h);
         }

         // From here on, item coordinates are content-relative: the origin is the padded top-left
         // corner, moved up by scrollOffset.
         g.translate(x, y - this.scrollOffset);
         // The selection is drawn only for an active list that has a valid index and selectable
         // items; otherwise selected is reset so that no row paints as focused.
         if (this.active && this.selectedIndex != -1 && this.drawing && this.selectableItems.size() > 0) {
            this.selected = (ListItem)this.selectableItems.elementAt(this.selectedIndex);
            if (GraphicsUtil.intersects(this.scrollOffset, h, this.selected.y, this.selected.height)) {
               if (this.highlightMode) {
                  // In highlight mode a band goes behind the selected row first, and the rows are
                  // drawn over it.
                  g.setColor(15461355);
                  g.fillRect(this.paddingLeft, this.selected.y, this.viewWidth - this.paddingLeft - 1, this.selected.height);
               } else {
                  this.selected.paintBorder(g, this.highlightColor);
               }
            }
         } else {
            this.selected = null;
         }

         for(int i = 0; i < this.items.size(); ++i) {
            ListItem item = (ListItem)this.items.elementAt(i);
            // A row is drawn only if GraphicsUtil.intersects accepts its span against the visible
            // window, which starts at scrollOffset and has height h.
            if (GraphicsUtil.intersects(this.scrollOffset, h, item.y, item.height)) {
               g.setFont(this.font);
               if (this.highlightMode) {
                  if (this.selected == item) {
                     item.paintHighlighted(g);
                  } else {
                     item.drawContent(g);
                  }
               } else if (this.selected == item) {
                  item.paintFocusedBackground(g);
               } else {
                  item.paintBackground(g);
               }
            }
         }

         g.translate(-x, -y + this.scrollOffset);
         if (this.clipEnabled) {
            GraphicsUtil.restoreClip(g);
         }
      }

      if (this.needsScroll) {
         if (this.clipEnabled) {
            // drawScrollBar sets its own clip, so when clipping is on the clip is saved before it
            // and restored after it.
            GraphicsUtil.saveClip(g);
         }

         ScrollBarUtil.drawScrollBar(g, right, this.top + this.paddingTop, this.viewHeight, this.scrollOffset, this.contentHeight, this.viewHeight);
         if (this.clipEnabled) {
            GraphicsUtil.restoreClip(g);
         }
      }

   }

   /**
    * Starts a new row below all the content, with itemSpacing only between rows. With spacing 2
    * and heights 10 and 12, the items get y = 0 and then y = 12, and contentHeight ends at 24.
    */
   public final void appendItem(ListItem item) {
      if (this.items.size() > 0) {
         this.contentHeight += this.itemSpacing;
      }

      item.y = this.contentHeight;
      this.items.addElement(item);
      this.contentHeight += item.height;
      item.owner = this;
   }

   public final void centerItem(ListItem item) {
      // The shift binds more loosely than the minus, so this gives (viewWidth - width) / 2.
      item.x = this.viewWidth - item.width >> 1;
   }

   /**
    * Adds the item without setting its position or changing contentHeight; callers place it on an
    * existing row first.
    */
   public final void addItemNoLayout(ListItem item) {
      this.items.addElement(item);
      item.owner = this;
   }

   public final ListItem appendText(String text) {
      ListItem item = this.createItem(text);
      this.appendItem(item);
      return item;
   }

   public final ListItem appendTextWithFont(String text, Font f) {
      ListItem item = this.appendText(text);
      item.color = 0;
      item.itemFont = f;
      return item;
   }

   public final ListItem appendTextWithValue(String text, int color) {
      ListItem item = this.appendText(text);
      item.color = color;
      return item;
   }

   public final ListItem appendTextWithValueAndFont(String text, int color, Font f) {
      ListItem item = this.createItem(text);
      item.color = color;
      item.itemFont = f;
      if (this.items.size() > 0) {
         ListItem last = (ListItem)this.items.lastElement();
         if (last.x + last.width + item.width <= this.viewWidth) {
            this.appendAfterLast(item);
            return item;
         }
      }

      this.appendItem(item);
      return item;
   }

   /**
    * If the text overflows the last row, characters are measured from the last item's right edge
    * until the running width reaches viewWidth. The part before that point joins the row and the
    * rest starts a new row. For a row ending at 100 with viewWidth 120 and 8 px characters, the
    * widths run 108, 116, 124, so the split falls at index 2. The first piece is returned.
    */
   public final ListItem appendWrappedText(String text) {
      ListItem item = this.createItem(text);
      item.color = 0;
      if (this.items.size() > 0) {
         ListItem last = (ListItem)this.items.lastElement();
         if (last.x + last.width + item.width > this.viewWidth) {
            int lx = last.x + last.width;
            int splitIndex = 0;

            for(int index = 0; index < text.length(); ++index) {
               char c = text.charAt(index);
               lx += this.font.charWidth(c);
               if (lx >= this.viewWidth) {
                  splitIndex = index;
                  break;
               }
            }

            item = this.createItem(text.substring(0, splitIndex));
            item.color = 0;
            this.appendAfterLast(item);
            String next = text.substring(splitIndex);
            this.appendTextWithValue(next, 0);
            return item;
         }
      }

      this.appendAfterLast(item);
      return item;
   }

   /**
    * The item goes right-aligned on the last row if it fits beside the last item, and otherwise
    * onto a new row.
    */
   public final ListItem appendTextOnSameLine(String text, int color) {
      ListItem item = this.createItem(text);
      item.color = color;
      if (this.items.size() > 0) {
         ListItem last = (ListItem)this.items.lastElement();
         if (last.x + last.width + item.width <= this.viewWidth) {
            this.appendRightAligned(item);
            return item;
         }
      }

      this.appendItem(item);
      return item;
   }

   public final ListItem appendCenteredText(String text) {
      ListItem item = this.createItem(text);
      item.color = 4158986;
      this.appendRightAligned(item);
      return item;
   }

   /**
    * Puts the item's right edge at viewWidth on the last item's row; in an empty list it becomes
    * the first row.
    */
   public final ListItem appendRightAligned(ListItem item) {
      if (this.items.size() > 0) {
         ListItem last = (ListItem)this.items.lastElement();
         item.x = this.viewWidth - item.width;
         item.y = last.y;
         this.addItemNoLayout(item);
      } else {
         this.appendItem(item);
      }

      return item;
   }

   /**
    * The new item is placed right after the last one on the same row, and contentHeight does not
    * change.
    */
   public final void appendAfterLast(ListItem item) {
      if (this.items.size() > 0) {
         ListItem last = (ListItem)this.items.lastElement();
         item.x = last.x + last.width;
         item.y = last.y;
         this.addItemNoLayout(item);
      } else {
         this.appendItem(item);
      }
   }

   public final void appendTextOnSameLineEnd(String text) {
      ListItem item = this.createItem(text);
      item.color = 4158986;
      this.appendAfterLast(item);
   }

   public final void appendTextWithFontOnLine(String text, Font f) {
      ListItem item = this.createItem(text);
      item.color = 4158986;
      item.itemFont = f;
      this.appendAfterLast(item);
   }

   /**
    * Only UP and DOWN move the selection. While the selected item reports that it is not at its
    * start (for UP) or its end (for DOWN), the key is left to that item, for example a
    * TextBlockItem that is still scrolling its text.
    */
   private void moveSelection(int action) {
      switch(action) {
      case Canvas.UP:
      case Canvas.DOWN:
         if (action == Canvas.UP) {
            if (this.selected != null && !this.selected.isAtStart()) {
               return;
            }

            --this.selectedIndex;
         } else {
            if (this.selected != null && !this.selected.isAtEnd()) {
               return;
            }

            ++this.selectedIndex;
         }

         this.refreshSelection();
      }
   }

   public void update() {
      this.prepare();
      if (this.active) {
         this.processInput();
         this.handleKeys();
      }
   }

   protected void handleKeys() {
      if (this.selected != null) {
         // Runs first so the selected item can react to the key before moveSelection checks
         // isAtStart and isAtEnd; TextBlockItem scrolls its text here.
         this.selected.layout();
      }

      int action = engine.base.GameCanvas.repeatAction;
      if (this.newPressOnly) {
         action = engine.base.GameCanvas.action;
      }

      // UP and DOWN step at once. Other actions reach moveSelection only after repeatCount passes
      // 6, and they are then read from keyCode or gameAction.
      if (action != Canvas.UP && action != Canvas.DOWN) {
         if (engine.base.GameCanvas.repeatCount > 6) {
            action = engine.base.GameCanvas.keyCode;
            if (this.newPressOnly) {
               action = engine.base.GameCanvas.gameAction;
            }

            this.moveSelection(action);
         }
      } else {
         this.moveSelection(action);
      }

      if (this.keyEnabled) {
         switch(action) {
         case Canvas.LEFT:
            this.sendCommand(false, this.leftCommand);
            break;
         case Canvas.RIGHT:
            this.sendCommand(false, this.rightCommand);
         }

      }
   }

   /**
    * Scrolls by the least amount that brings the selected item into view; GraphicsUtil.isInRange
    * tests each edge against viewHeight. An item fully above the view moves to the top, and one
    * fully below lines its bottom up with the view's bottom. With viewHeight 100, offset 0 and an
    * item at y 90 with height 20, bottom is 110; if that is out of range, scrollOffset grows by
    * 10.
    */
   public void scrollToSelection() {
      if (this.selectedIndex != -1 && this.selectableItems.size() > 0) {
         ListItem previousItem = (ListItem)this.selectableItems.elementAt(this.selectedIndex);
         int top = previousItem.y - this.scrollOffset;
         int bottom = previousItem.y + previousItem.height - this.scrollOffset;
         boolean foundTop = GraphicsUtil.isInRange(top, this.viewHeight);
         boolean foundBottom = GraphicsUtil.isInRange(bottom, this.viewHeight);
         boolean scrollUp = false;
         boolean scrollDown = false;
         if (!foundTop && !foundBottom) {
            if (bottom < 0) {
               scrollUp = true;
            } else if (this.viewHeight < top) {
               scrollDown = true;
            }
         } else {
            scrollUp = !foundTop;
            scrollDown = !foundBottom;
         }

         if (scrollUp) {
            this.scrollOffset += top;
         }

         if (scrollDown) {
            this.scrollOffset += bottom - this.viewHeight;
         }
      }

   }

   /**
    * Scrolling follows only while the list is active.
    */
   public final void refreshSelection() {
      this.clampSelection();
      if (this.active) {
         this.scrollToSelection();
      }

   }

   public final boolean isAtTop() {
      return this.scrollOffset == 0;
   }

   public final boolean isAtBottom() {
      return this.scrollOffset + this.viewHeight >= this.contentHeight;
   }

   public final ListItem getSelected() {
      return this.selectedIndex >= 0 && this.selectedIndex < this.items.size() ? (ListItem)this.items.elementAt(this.selectedIndex) : null;
   }

   public final void selectFirst() {
      if (this.items.size() > 0) {
         this.selectIndex(0);
      }

   }

   /**
    * Removes the item at selectedIndex and moves each later item up by its height, plus
    * itemSpacing when items remain. scrollOffset moves up by the same amount, but not below 0.
    * With heights 10 and 12 and spacing 2, removing the first item moves the second from y 12 to 0
    * and contentHeight from 24 to 12.
    */
   public final void removeSelected() {
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
         ListItem item = (ListItem)this.items.elementAt(this.selectedIndex);
         if (this.items.size() != 0) {
            int index = this.items.indexOf(item);
            this.items.removeElement(item);
            int delta = item.height;
            if (this.items.size() > 0) {
               delta += this.itemSpacing;
            }

            this.contentHeight -= delta;

            for(int i = index; i < this.items.size(); ++i) {
               ((ListItem)this.items.elementAt(i)).y -= delta;
            }

            this.scrollOffset -= delta;
            if (this.scrollOffset < 0) {
               this.scrollOffset = 0;
            }
         }
      }

      if (this.selectedIndex >= this.items.size()) {
         --this.selectedIndex;
      }

   }

   public final void sendCommand(boolean sound, int command) {
      // -2 stands for the currently selected index
      if (command == -2) {
         command = this.selectedIndex;
      }

      super.sendCommand(sound, command);
   }

   /**
    * For -1, index 0 is selected first so that refreshSelection scrolls to the top, and then the
    * selection is cleared; passing -1 straight to clampSelection would wrap or deactivate instead.
    */
   public final void selectIndex(int index) {
      if (index == -1) {
         this.selectedIndex = 0;
         this.refreshSelection();
         this.selectedIndex = -1;
      } else {
         this.selectedIndex = (short)index;
         this.refreshSelection();
      }

   }

   public void paintContent(Graphics g) {
      this.paint(g);
   }
}
