/*
 * Shared fonts, colors and spacing, all built once in the static initializer.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class UiTheme {
   private static char sampleChar = '\u6ed5';
   public static final Font smallPlainFont;
   public static final Font baseFont;
   public static final Font mediumFont;
   public static final Font smallBoldFont;
   public static final Font largeBoldFont;
   private static Font fallbackFont;
   public static final Font defaultFont;
   public static final int[] gradientColors;
   public static final int[] accentColors;
   public static byte lineSpacing;
   public static byte paddingSize;
   public static final byte rowHeight;

   static {
      smallPlainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      baseFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      smallBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      largeBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      baseFont.charWidth(sampleChar);
      mediumFont.charWidth(sampleChar);
      mediumFont.getHeight();
      fallbackFont = mediumFont;
      defaultFont = baseFont;
      gradientColors = new int[]{1197672, 2171169, 9157837, 12933246};
      // accentColors[0] is the value-text color in LabelValueItem, and gradientColors[0] is the
      // focus gradient in TextBlockItem.
      accentColors = new int[]{8535, 0, 8535, 7929894};
      lineSpacing = 10;
      paddingSize = 4;
      // lineSpacing and rowHeight use the value GameCanvas.screenWidth holds when this class is
      // first initialized: below 240 px the spacing drops from 10 to 2.
      if (engine.base.GameCanvas.screenWidth < 240) {
         lineSpacing = 2;
      }

      // rowHeight is 5 + the medium font height + lineSpacing, so a 16 px font gives 31, or 23 on
      // a narrow screen.
      rowHeight = (byte)(5 + fallbackFont.getHeight() + lineSpacing);
   }
}
