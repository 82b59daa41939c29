/*
 * Helpers for a 5 px vertical scroll bar and for clamping or wrapping a scroll offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBarUtil {
   /**
    * Draws nothing for empty content or content shorter than the view. The thumb is proportional:
    * visibleHeight 100, viewHeight 100, contentHeight 400 and offset 150 give a 25 px thumb that
    * sits 37 px down. The clip it sets stays in place when it returns.
    */
   public static void drawScrollBar(Graphics g, int x, int y, int visibleHeight, int scrollOffset, int contentHeight, int viewHeight) {
      if (contentHeight != 0 && contentHeight >= viewHeight) {
         if (scrollOffset + viewHeight > contentHeight) {
            scrollOffset = contentHeight - viewHeight;
         }

         g.setClip(x, y, 5, visibleHeight);
         g.setColor(13816530);
         g.fillRect(x, y, 5, visibleHeight);
         int thumbHeight = visibleHeight * viewHeight / contentHeight;
         int thumbY = scrollOffset * visibleHeight / contentHeight;
         g.setColor(7105644);
         g.fillRect(x, y + thumbY, 5, thumbHeight);
      }
   }

   /**
    * A delta of zero returns the offset unchanged. At an edge with wrapAtEdge set, the offset
    * jumps to the other end; otherwise it is clamped. With content 300, view 100, offset 200 and
    * delta 4, it wraps to 0, or stays at 200 without wrap.
    */
   public static int computeScrollOffset(boolean wrapAtEdge, int scrollOffset, int delta, int viewHeight, int contentHeight) {
      if (delta > 0) {
         if (scrollOffset == contentHeight - viewHeight && wrapAtEdge) {
            return 0;
         }
      } else {
         if (delta >= 0) {
            return scrollOffset;
         }

         if (scrollOffset == 0 && wrapAtEdge) {
            return contentHeight - viewHeight;
         }
      }

      int newOffset = scrollOffset + delta;
      if (newOffset + viewHeight >= contentHeight) {
         newOffset = contentHeight - viewHeight;
      }

      if (newOffset < 0) {
         newOffset = 0;
      }

      return newOffset;
   }
}
