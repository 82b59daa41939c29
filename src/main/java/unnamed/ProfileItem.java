/*
 * Header panel for the current user, with an avatar on the left and the name plus a selectable
 * edit link on the right, over a light grey background. It shows GameMain.currentUser when that is set
 * and a built-in placeholder profile otherwise. The static block loads the shared icons once, when
 * the class is first initialized. As a result, other screens that read achieveIcon or headSmall
 * also trigger this loading.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 用户基本信息显示组件
 */
public final class ProfileItem
        extends Panel
{
    public static Image achieveIcon;
    public static Image lockIcon;
    public static Image unreadIcon;
    public static Image headSmall;
    private static Image defaultHead;
    private Image head;
    public UserProfile user;

    public ProfileItem(int y, int width)
    {
        super(y, width);

        if (GameMain.currentUser == null)
        {
            // 用户信息
        	user = new UserProfile();
            // 用户名
        	user.name = "叮当";
            // 省份
        	user.province = "江苏";
            // 城市
        	user.city = "南京";
            // 签名
        	user.signature = "开心";
        }
        else
        {
            user = GameMain.currentUser;
        }


        // Falls back to the bundled default head when the configured path yields no image.
        head = GraphicsUtil.loadImage(GameMain.headImagePath);

        // 取不到头像时，显示程序自带头像
        if(head==null)
        {
        	head = defaultHead;
        }
        
        // 设置头像
        setImage(head);

        // 构建文本
        buildText();
    }

    public final WrappedTextList buildText()
    {
        // 加载文本
    	WrappedTextList textList = new WrappedTextList();
        // 设定字体
        textList.font = UiTheme.smallPlainFont;
        
        // 将文本加入Panel内
        attachText(textList);

        textList.paddingTop = 10;

        // 昵称
        ListItem nameItem = textList.appendTextWithValue(user.name, 0x3f760a);

        // (编辑)
        ListItem editButton = new ListItem(0x3f760a, "(修改)");

        // (编辑) 按钮的x坐标
        editButton.x = (nameItem.x + nameItem.width);

        // (编辑) 按钮的y坐标
        editButton.y = nameItem.y;
        editButton.height = nameItem.height;
        // (编辑) 按钮的宽度
        editButton.width = textList.font.stringWidth("(修改)");

        textList.items.addElement(editButton);
        textList.selectableItems.addElement(editButton);

        textList.active = false;

        // attachText is called again once the items are complete, so the panel height and text
        // placement use the final text.
        textList.resetViewport();
        // 将文本加入Panel内
        attachText(textList);

        return textList;
    }

    public final void paint(Graphics g)
    {
        paintBorder(g, 0xececec);
        
        super.paint(g);
    }
    
    static
    {
    	defaultHead = GraphicsUtil.loadImage("/res/head.png");
        headSmall = GraphicsUtil.loadImage("/res/head_s.png");
    	achieveIcon = GraphicsUtil.loadImage("/res/achieve_icon.png");

        lockIcon = GraphicsUtil.adjustImage(GraphicsUtil.loadImage("/res/lock.png"));
        
        unreadIcon = GraphicsUtil.loadImage("/res/unreadMsg.png");
    }
}
