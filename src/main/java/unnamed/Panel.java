/*
 * List row that draws an image on the left and a WrappedTextList to its right, both centred
 * vertically. Its height is the taller of image and text plus innerPad above and below, and
 * setImage and attachText both recompute it. attachText reads the image width, so setImage must be
 * called first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Panel基类：左侧图片，右侧文字
 */
public class Panel
        extends ListItem
{
    /**
     * Panel图案
     */
    private Image image;
    /**
     * Panel文字
     */
    public WrappedTextList text;
    /**
     * 左边内补空
     */
    private int leftPad = 9;
    /**
     * 图案与文字之间的间隙
     */
    public int gap = 9;
    /**
     * 右边内补空
     */
    private int rightPad = 4;
    /**
     * 上下内补空
     */
    private int innerPad = 3;
    /**
     * 是否在图案后绘制高亮框
     */
    public boolean highlighted;

    public Panel()
    {
    }

    /**
     * 构造函数
     * @param y int
     * @param width int
     */
    public Panel(int y, int width)
    {
        this.y = y;
        this.width = width;
    }

    /**
     * 设置图案
     * @param img Image
     */
    public final void setImage(Image img)
    {
        image = img;
        //正确计算出Panel
        updateHeight();
    }

    /**
     * 添加文字
     * @param textList WrappedTextList
     */
    public final void attachText(WrappedTextList textList)
    {
        text = textList;
        // The panel is sized from the text's own content, not from the height it was last fitted to.
        textList.resetViewport();
        //正确计算出Panel
        updateHeight();
        // The text starts after the left padding, the image and the gap. Example: 9 + 40 + 9 = 58,
        // which leaves width - 62 for the text.
        int textX = leftPad + image.getWidth() + gap;

        // The text is fitted to the panel height and then centred, with its top at y + (height -
        // textHeight) / 2.
        textList.setHeight(height);

        //正确计算文字的位置与范围
        textList.setBounds(textX, y + ((height - textList.contentHeight) >> 1), width - textX - rightPad, height);
    }

    /**
     * 计算Panel的高
     */
    private void updateHeight()
    {
        int textHeight = 0;
        if (text != null)
        {
            textHeight = text.height;
        }

        int imageHeight = 0;
        if (image != null)
        {
            imageHeight = image.getHeight();
        }

        // Example: a 40-pixel image with 30-pixel text gives a height of 40 + 3 + 3 = 46.
        if (textHeight > imageHeight)
        {
            height = textHeight + innerPad + innerPad;
        }
        else
        {
            height = imageHeight + innerPad + innerPad;
        }
    }

    /**
     * 绘制Panel
     * @param g Graphics
     */
    public void paint(Graphics g)
    {
        // 绘制highlighted背景
        if (highlighted)
        {
            // The highlight is a grey rectangle 2 pixels larger than the image on every side,
            // drawn behind it.
            GraphicsUtil.fillRect(g, 0x989898, leftPad - 2, y + ((height - image.getHeight()) >> 1) - 2, image.getWidth() + 4, image.getHeight() + 4);
        }

        // 绘制基类内容
        super.paint(g);

        // 绘制Panel图片
        g.drawImage(image, leftPad, y + ((height - image.getHeight()) >> 1), 0);

        // 绘制Panel文字
        text.top = y + ((height - text.contentHeight) >> 1);
        // top was just recomputed from the current y, so the text stays centred even if the panel
        // moved after attachText.
        text.paint(g);
    }
}
