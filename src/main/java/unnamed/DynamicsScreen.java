/*
 * Adds a titled, paged list of player dynamics below the profile and tab grid that
 * TabbedMenuScreen builds. buildLayout runs inside the superclass constructor, loads the current
 * page synchronously and builds detailList, while page changes reload through
 * DynamicsReloadThread. update moves focus between the profile text, the 3-by-2 tab grid and the
 * list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class DynamicsScreen extends TabbedMenuScreen {

    /**
     * Paging state is static, so the page reached is kept when the screen is re-created; shownPage
     * is what the pager row displays.
     */
    private static int page = 1;
    private static int pageSize = 10;
    private static int pageCount = 0;
    private static int shownPage;
    /**
     * Set by buildLayout while the superclass constructor runs; an initializer on either field
     * would run after that and overwrite the value.
     */
    private Vector entries;
    private int offsetY;

    public final void buildLayout() {
        // super.buildLayout creates tabMenu, which the offset calculation below reads.
        super.buildLayout();
        loadEntries();
        this.offsetY = tabMenu.top + tabMenu.height;
        addLabel("玩家动态", 25, this.offsetY, 6);
        this.offsetY += 25;
        buildEntryList();
        addComponent(detailList);
    }

    private void buildEntryList() {
        this.detailList = new CursorController();
        this.detailList.setWidth(this.contentWidth);
        this.detailList.leaveAtTop = true;
        this.detailList.active = false;
        // Height runs from offsetY down to contentHeight plus 25, e.g. a content height of 250
        // with offsetY 120 gives 155.
        this.detailList.setBounds(0, this.offsetY, this.contentWidth, (this.contentHeight + 25) - this.offsetY);
        for (int i = 0; i < this.entries.size(); i++) {
            StringHolder entry = (StringHolder) this.entries.elementAt(i);
            Panel row = new Panel();
            // Each entry row is a highlighted Panel with the small head image and the entry's text
            // wrapped to the panel width.
            row.highlighted = true;
            row.width = this.detailList.viewWidth;
            row.setImage(ProfileItem.headSmall);
            WrappedTextList wrapped = new WrappedTextList();
            wrapped.font = UiTheme.smallPlainFont;
            row.attachText(wrapped);
            wrapped.clipEnabled = false;
            wrapped.paddingBottom = 2;
            wrapped.paddingTop = 2;
            GraphicsUtil.appendText(wrapped, entry.text, wrapped.viewWidth);
            row.attachText(wrapped);
            this.detailList.appendItem(row);
            row.attachText(wrapped);
        }
        if (this.entries.size() == 0) {
            this.detailList.appendItem(GraphicsUtil.createEmptyItem(this.detailList.viewWidth, (byte) (this.contentWidth / 40)));
            return;
        }
        GraphicsUtil.addPager(this.detailList, this.contentWidth, pageCount, shownPage);
    }

    private void loadEntries() {
        this.entries = GameMain.loadPage(page, pageSize);
        pageCount = GameMain.pageCount;
        // page takes the page GameMain reports, so paging steps from the page actually loaded.
        page = GameMain.currentPage;
        shownPage = page;
    }

    private void reloadPage() {
        GameMain.showLoading();
        new DynamicsReloadThread(this).start();
    }

    public final void update() {
        super.update();
        // Action 99 resets the profile text and tab focus and calls goBack, then processing
        // continues into the focus checks below.
        if (engine.base.GameCanvas.action == 99) {
            this.profileItem.text.active = false;
            this.profileItem.text.selectIndex(-1);
            this.tabMenu.active = true;
            this.tabMenu.selectIndex(0);
            GameMain.goBack();
        }
        if (this.tabMenu.active) {
            // Tabs form a 3-by-2 grid: indices 0 to 2 are the top row and 3 to 5 the bottom row.
            // DOWN from the bottom row enters the list when it has rows.
            if (engine.base.GameCanvas.gameAction == Canvas.DOWN && this.tabMenu.selectedIndex >= 3 && this.detailList.items.size() > 0) {
                this.tabMenu.active = false;
                this.detailList.active = true;
                this.detailList.selectIndex(0);
                return;
            }
            switch (engine.base.GameCanvas.gameAction) {
                case Canvas.UP:
                    // UP from the bottom row moves to the tab above, e.g. from 4 to 1; from the
                    // top row it hands focus to the profile text.
                    if (this.tabMenu.selectedIndex >= 3) {
                        this.tabMenu.selectIndex(this.tabMenu.selectedIndex - 3);
                        return;
                    }
                    this.tabMenu.active = false;
                    this.profileItem.text.active = true;
                    this.profileItem.text.selectIndex(0);
                    return;
                case Canvas.LEFT:
                    // LEFT stops at the first column (0 and 3) and RIGHT at the last (2 and 5).
                    if (this.tabMenu.selectedIndex != 0 && this.tabMenu.selectedIndex != 3) {
                        this.tabMenu.selectIndex(this.tabMenu.selectedIndex - 1);
                        return;
                    }
                    return;
                case Canvas.RIGHT:
                    if (this.tabMenu.selectedIndex != 2 && this.tabMenu.selectedIndex != 5) {
                        this.tabMenu.selectIndex(this.tabMenu.selectedIndex + 1);
                        return;
                    }
                    return;
                case Canvas.DOWN:
                    if (this.tabMenu.selectedIndex < 3) {
                        this.tabMenu.selectIndex(this.tabMenu.selectedIndex + 3);
                        return;
                    }
                    return;
                case Canvas.FIRE:
                    this.tabMenu.update();
                    return;
                default:
                    return;
            }
        } else if (this.detailList.active) {
            this.detailList.update();
            // The list can deactivate itself during update; when it does, focus goes back to the
            // tabs.
            if (!this.detailList.active) {
                this.tabMenu.active = true;
                return;
            }
        } else if (this.profileItem.text.active) {
            // From the profile text, DOWN returns to the tabs and FIRE opens the text input with
            // mode 1.
            if (engine.base.GameCanvas.gameAction == Canvas.DOWN) {
                this.profileItem.text.active = false;
                this.tabMenu.active = true;
                return;
            }
            if (engine.base.GameCanvas.gameAction == Canvas.FIRE) {
                GameMain.getTextInput().open((byte) 1);
            }
        }
    }

    public final void onAction(Object source, int command) {
        super.onAction(source, command);
        if (source == this.detailList) {
            ListItem currentItem = this.detailList.getSelected();
            // The last row is the pager: the item labelled 上一页 steps back a page, any other item
            // in that row steps forward, and the page then reloads on a thread.
            if (this.detailList.selectedIndex == this.detailList.items.size() - 1) {
                RankItem rankButton = (RankItem) currentItem;
                ListItem selectedLabel = (ListItem) rankButton.content.selectableItems.elementAt(rankButton.content.selectedIndex);
                if (selectedLabel.text.equals("上一页")) {
                    System.out.println("...prePage");
                    page--;
                    reloadPage();
                    return;
                }
                System.out.println("...nextPage");
                page++;
                reloadPage();
            }
        }
    }

    // Package access to the private loaders for the background thread
    static void runLoadEntries(DynamicsScreen screen) {
        screen.loadEntries();
    }

    static void runBuildEntryList(DynamicsScreen screen) {
        screen.buildEntryList();
    }
}
