/*
 * Base screen with a profile item and, below it, a 3-by-2 grid of six tab buttons. The constructor
 * calls buildLayout, so subclasses override it and call super first. Choosing a tab whose button
 * is highlighted sets the navigator target to its index plus one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TabbedMenuScreen extends BaseScreen {
    public ProfileItem profileItem;
    public ListMenu detailList;
    public ListMenu tabMenu;
    private static String[] tabNames = {"排行", "成就", "挑战", "评论", "好友", "消息"};
    private static Button[] tabItems;

    public TabbedMenuScreen() {
        buildLayout();
    }

    public void buildLayout() {
        this.profileItem = new ProfileItem(this.contentY, this.contentWidth);
        addComponent(this.profileItem);
        this.tabMenu = new ListMenu();
        this.tabMenu.highlightMode = false;
        tabItems = new Button[6];
        for (int i = 0; i < tabItems.length; i++) {
            tabItems[i] = new Button(tabNames[i], UiTheme.smallPlainFont);
            tabItems[i].height = 21;
            tabItems[i].highlighted = GameMain.tabHighlights[i];
            this.tabMenu.addItemNoLayout(tabItems[i]);
        }
        // One pixel below the profile leaves room for the separator line that paint draws there.
        int startY = (this.profileItem.y + this.profileItem.height) + 1;
        // Width less a 9-pixel margin on each side and two 12-pixel gaps, split three ways: a
        // width of 240 gives 66, with columns at x 9, 87 and 165.
        int columnWidth = ((((this.contentWidth - 9) - 9) - 12) - 12) / 3;
        int yOffset = 4;
        for (int i = 0; i < tabItems.length; i++) {
            Button item = tabItems[i];
            item.x = 9 + ((i % 3) * (columnWidth + 12));
            item.width = columnWidth;
            // Index 3 starts the second row: y is 4 for the first row and 29 for the second, so
            // menuHeight is 54.
            if (i == 3) {
                yOffset += 4 + tabItems[2].height;
            }
            item.y = yOffset;
        }
        int menuHeight = yOffset + 4 + tabItems[2].height;
        this.tabMenu.setBounds(0, startY, this.contentWidth, menuHeight);
        this.tabMenu.contentHeight = menuHeight;
        this.tabMenu.selectIndex(0);
        addComponent(this.tabMenu);
    }

    public final void paint(Graphics g) {
        super.paint(g);
        g.setFont(UiTheme.smallPlainFont);
        g.setColor(11908533);
        g.fillRect(0, this.profileItem.y + this.profileItem.height, this.contentWidth, 1);
    }

    public void onAction(Object source, int command) {
        super.onAction(source, command);
        if (source == this.tabMenu && ((Button) this.tabMenu.selected).highlighted) {
            GameMain.navigator.targetScreen = this.tabMenu.selectedIndex + 1;
        }
    }
}
