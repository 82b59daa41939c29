/*
 * Renders fixed-layout about and help screens on a 240x320 area. Each screen has a centred title,
 * green rules above and below a scrolling text band, a scroll bar on the right edge and a 返回 label
 * at the bottom. The constructor measures how many full-width glyphs fit on a row and, from that,
 * how many rows each text scrolls. The paint methods pass the text to drawWrapped, which uses
 * drawLongLine for strings too long for one row. Row counting matches computeMaxScroll, so the
 * scroll limits agree with what is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Handles about and help screen rendering
 */
public final class AboutScreen {

    private static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Width of a wide CJK glyph, so row lengths are counted in full-width characters and narrower
     * characters leave spare room on a row.
     */
    private static int charWidth = font.charWidth('好');

    private static int fontHeight = font.getHeight();

    private int screenWidth = 240;

    private int screenHeight = 320;

    /**
     * Scroll offset in text rows; paintAbout and paintHelp both shift their text up by aboutScroll
     * * fontHeight pixels.
     */
    public int aboutScroll = 0;

    public int aboutMaxScroll = 0;

    public int helpMaxScroll = 0;

    private int lineChars;

    private final String aboutLines[] = { "【游戏名称】", "1943", "【版本】", "1.0.0", "【开发商】", "Demo Soft", "【发行商】", "示范工作室", "【客服电话】", "000-00000000", "【客服邮箱】", "support@studio.example" };

    private final String helpLines[] = { "【移动】", "上：导航键上/数字键2", "下：导航键下/数字键8", "左：导航键左/数字键4", "右：导航键右/数字键6", "左上：数字键1", "右上：数字键3", "左下：数字键7", "右下：数字键9", "【闪电】", "数字键0" };

    /**
     * Constructor - uses a fixed 240x320 screen (the arguments are ignored) and computes the scroll limits
     */
    public AboutScreen(int sw, int sh) {
        screenWidth = 240;
        screenHeight = 320;
        // Height of the text band between the two rules: 320 minus two rows of (fontHeight + 2),
        // the same height the paint methods clip to.
        int height = screenHeight - (fontHeight << 1) - 4;
        // Example: a 12-pixel glyph gives 240 / 12 - 1 = 19 characters per row, leaving one glyph
        // spare.
        lineChars = screenWidth / charWidth - 1;
        aboutMaxScroll = computeMaxScroll(aboutLines, lineChars, height);
        helpMaxScroll = computeMaxScroll(helpLines, lineChars, height);
    }

    /**
     * Paint about screen
     * @param canvas Graphics canvas for rendering
     */
    public final void paintAbout(Graphics canvas) {
        int startY = fontHeight + 2;
        int height = screenHeight - (startY << 1);
        canvas.setColor(0);
        canvas.fillRect(0, 0, screenWidth, screenHeight);
        canvas.setColor(0xFFFFFF);
        canvas.drawString("关于", screenWidth >> 1, 1, Graphics.TOP | Graphics.HCENTER);
        canvas.setColor(0xFF00);
        canvas.drawLine(0, screenHeight - startY, screenWidth, screenHeight - startY);
        canvas.drawLine(0, startY, screenWidth, startY);
        // Clips to the band between the rules so rows scrolled past its edges don't overdraw the
        // title or the footer.
        canvas.setClip(0, startY, screenWidth, height);
        drawWrapped(canvas, aboutLines, 1, startY - aboutScroll * fontHeight, lineChars, 0xFFFFFF);
        // screenHeight is always 320 here, so the track is 200 pixels: it starts at x 234 and y 59
        // and is 203 pixels tall.
        int barHeight = (screenHeight > 250) ? 200 : 100;
        canvas.setColor(0xCCCCCC);
        canvas.fillRect(screenWidth - 6, ((screenHeight - barHeight) >> 1) - 1, 4, barHeight + 3);
        canvas.setColor(0x009900);
        if (aboutMaxScroll > 0) {
            // The thumb is half the track high and moves down by (100 * aboutScroll) /
            // aboutMaxScroll; at full scroll it spans y 160 to 260, still inside the track.
            canvas.fillRect(screenWidth - 5, ((screenHeight - barHeight) >> 1) + (((barHeight >> 1) * aboutScroll) / aboutMaxScroll) + 1, 2, barHeight >> 1);
        } else {
            // With nothing to scroll, the thumb fills the whole track.
            canvas.fillRect(screenWidth - 5, ((screenHeight - barHeight) >> 1) + 1, 2, barHeight);
        }
        // The clip is reset before the footer label, which lies below the text band.
        canvas.setClip(0, 0, screenWidth, screenHeight);
        canvas.setColor(0xFFFFFF);
        canvas.drawString("返回", screenWidth - 5, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Paint help screen
     * @param canvas Graphics canvas for rendering
     */
    public final void paintHelp(Graphics canvas) {
        int startY = fontHeight + 2;
        int height = screenHeight - (startY << 1);
        canvas.setColor(0);
        canvas.fillRect(0, 0, screenWidth, screenHeight);
        canvas.setColor(0xFFFFFF);
        canvas.drawString("帮助", screenWidth >> 1, 1, Graphics.TOP | Graphics.HCENTER);
        canvas.setColor(0xFF00);
        canvas.drawLine(0, screenHeight - startY, screenWidth, screenHeight - startY);
        canvas.drawLine(0, startY, screenWidth, startY);
        canvas.setClip(0, startY, screenWidth, height);
        // The offset also comes from aboutScroll, so one field scrolls whichever screen is shown;
        // the thumb below divides it by helpMaxScroll.
        drawWrapped(canvas, helpLines, 1, startY - aboutScroll * fontHeight, lineChars, 0xFFFFFF);
        int barHeight = (screenHeight > 250) ? 200 : 100;
        canvas.setColor(0xCCCCCC);
        canvas.fillRect(screenWidth - 6, ((screenHeight - barHeight) >> 1) - 1, 4, barHeight + 3);
        canvas.setColor(0x009900);
        if (helpMaxScroll > 0) {
            canvas.fillRect(screenWidth - 5, ((screenHeight - barHeight) >> 1) + (((barHeight >> 1) * aboutScroll) / helpMaxScroll) + 1, 2, barHeight >> 1);
        } else {
            canvas.fillRect(screenWidth - 5, ((screenHeight - barHeight) >> 1) + 1, 2, barHeight);
        }
        canvas.setClip(0, 0, screenWidth, screenHeight);
        canvas.setColor(0xFFFFFF);
        canvas.drawString("返回", screenWidth - 5, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Draw wrapped text with line breaking
     * @param canvas Graphics canvas
     * @param str String array to display
     * @param posX unused; lines start at x = 1
     * @param posY Y position
     * @param maxLen Maximum characters per line
     * @param color unused; text is drawn in white
     */
    private void drawWrapped(Graphics canvas, String[] str, int posX, int posY, int maxLen, int color) {
        // line counts the rows used so far: a string shorter than maxLen takes one row, otherwise
        // len / maxLen + 1 rows, the count computeMaxScroll also uses.
        int length = str.length;
        int line = 0;
        canvas.setColor(0xFFFFFF);
        canvas.setFont(font);
        for (int j = 0; j < length; j++) {
            int len = str[j].length();
            // A string starting with a space counts as length 0, so it is drawn on one row however
            // long it is; charAt(0) requires every string to be non-empty.
            if (str[j].charAt(0) == ' ') {
                len = 0;
            }
            if (len < maxLen) {
                // A row is skipped when its top is at or above y 0 or at or below the screen
                // bottom; the clip trims anything else outside the band.
                if (!((posY + (line * (fontHeight)) <= 0) || (posY + (line * fontHeight) >= screenHeight))) {
                    canvas.drawString(str[j], 1, posY + (line * fontHeight), 0);
                }
                line++;
            } else {
                int nextLine = line;
                // Color -1 comes out white, because setColor uses only the low 24 RGB bits.
                drawLongLine(canvas, str[j], 1, posY + (line * fontHeight), maxLen, -1);
                // Example: 45 characters with maxLen 19 advance line by 45 / 19 + 1 = 3 rows.
                nextLine += (len / (maxLen)) + 1;
                line = nextLine;
            }
        }
    }

    /**
     * Draw one string split into rows of maxLen characters, skipping rows outside the screen
     */
    private void drawLongLine(Graphics canvas, String text, int posX, int posY, int maxLen, int color) {
        int length = text.length();
        if (length == 0) {
            return;
        }
        // rows is length / maxLen rounded up.
        int rows = length / maxLen;
        if (length % maxLen != 0) {
            rows++;
        }
        canvas.setColor(color);
        // A string shorter than one row is drawn with no visibility check.
        if (length < maxLen) {
            canvas.drawSubstring(text, 0, length, posX, posY, 0);
        } else if (length % maxLen == 0) {
            for (int row = 0; row < rows; row++) {
                if (posY + row * fontHeight > 0 && posY + row * fontHeight < screenHeight) {
                    canvas.drawSubstring(text, row * maxLen, maxLen, posX, posY + row * fontHeight, 0);
                }
            }
        } else {
            // Example: length 45, maxLen 19 gives rows 3; the loop draws characters 0-18 and 19-37
            // and leaves row at 2 for the last 7 characters, 38-44.
            int row;
            for (row = 0; row < rows - 1; row++) {
                if (posY + row * fontHeight > 0 && posY + row * fontHeight < screenHeight) {
                    canvas.drawSubstring(text, row * maxLen, maxLen, posX, posY + row * fontHeight, 0);
                }
            }
            if (posY + row * fontHeight > 0 && posY + row * fontHeight < screenHeight) {
                canvas.drawSubstring(text, (rows - 1) * maxLen, length - (rows - 1) * maxLen, posX, posY + row * fontHeight, 0);
            }
        }
    }

    /**
     * Calculate maximum scroll offset
     * @param str String array to scroll
     * @param maxLen Maximum characters per line
     * @param height Available screen height
     * @return Maximum scroll offset
     */
    private static int computeMaxScroll(String[] str, int maxLen, int height) {
        // Counts rows like drawWrapped, except that a leading space doesn't reduce the count.
        int lines = 0;
        for (int i = 0, n = str.length; i < n; i++) {
            if (str[i].length() < maxLen) {
                lines++;
            } else {
                lines += ((str[i].length()) / maxLen) + 1;
            }
        }
        // Rows beyond what fits become the scroll range. Example: 20 rows in a band holding 16
        // gives 4; fewer rows than fit give 0.
        final int diff = lines - (height / fontHeight);
        return (diff < 0) ? 0 : diff;
    }
}
