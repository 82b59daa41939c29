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
      int[] lightBluePalette = new int[]{14086142, 13027014, 14873594, 16573678};
      int[] bluePalette = new int[]{1730198, 5197647, 7325942, 15164039};
      int[] skyPalette = new int[]{7390199, 9605778, 12642815, 16485804};
      int[] paleBluePalette = new int[]{12049393, 16692513, 16773577, 16639983};
      int[] deepBluePalette = new int[]{1657708, 2368291, 16309383, 16035017};
      accentColors = new int[]{8535, 0, 8535, 7929894};
      int[] mutedPalette = new int[]{10868211, 10066329, 8535, 7929894};
      int[] steelPalette = new int[]{3113913, 6447714, 2396354, 10168646};
      lineSpacing = 10;
      paddingSize = 4;
      if (engine.base.GameCanvas.screenWidth < 240) {
         lineSpacing = 2;
      }

      rowHeight = (byte)((byte)(5 + fallbackFont.getHeight()) + lineSpacing);
   }
}
