/*
 * Shows a header with the player's title, wins, losses and win rate, two tabs, and a paged list
 * below them: current challenges under tab 0 and challenge history under tab 1. The current page
 * loads synchronously in the constructor, while history waits until tab 1 is first chosen. Page
 * changes call showLoading and start a thread that reloads the data, swaps the rebuilt list into
 * components through the static run helpers and hides the indicator. Focus is carried by the
 * active flags of menuTabs, currentList and historyList, and update serves the first one that is
 * set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class ChallengeScreen extends BaseScreen {
    /**
     * Paging state is static, so the page reached survives leaving and re-creating the screen.
     * page is the page to request next; shownPage is the page GameMain reported, and it is passed
     * to the pager row.
     */
    private static int page = 1;
    private static int pageSize = 10;
    private static int pageCount = 0;
    private static int shownPage;
    private static int historyPage = 1;
    private static int historyPageSize = 10;
    private static int historyPageCount = 0;
    private static int historyShownPage;
    /**
     * ChallengeRecord entries in row order: row i of currentList shows element i, which onAction
     * relies on to find the record to delete.
     */
    private Vector challenges;
    /**
     * Stays null until history is first loaded; onAction uses that null to decide whether the
     * history tab needs a background load.
     */
    private Vector history;
    private Panel headerPanel;
    public ListMenu currentList;
    public ListMenu historyList;
    private ListMenu menuTabs;
    /**
     * Running y position: it starts at contentY, moves below the header and then below the
     * 25-pixel tab strip, and marks where both lists begin.
     */
    private int listY;
    private String winCount = "0";
    private String loseCount = "0";
    private String winRate = "0";

    public ChallengeScreen() {
        // Stats are read by position as wins, losses and win rate.
        String[] stats = GameMain.getStats();
        this.winCount = stats[0];
        this.loseCount = stats[1];
        this.winRate = stats[2];
        // Must run before buildCurrentList, which reads challenges and the page counters.
        loadChallenges();
        this.font = UiTheme.smallPlainFont;
        this.listY = this.contentY;
        this.headerPanel = new ChallengeHeaderPanel(this.listY, this.contentWidth);
        addComponent(this.headerPanel);
        this.headerPanel.setImage(GraphicsUtil.loadImage(GameMain.headImagePath));
        WrappedTextList headerInfo = new WrappedTextList();
        headerInfo.font = UiTheme.smallPlainFont;
        headerInfo.paddingTop = 5;
        headerInfo.appendTextWithValue(GameMain.title, 4158986);
        headerInfo.appendTextWithValue("胜:" + this.winCount, 0);
        headerInfo.appendTextWithValue("负:" + this.loseCount, 0);
        headerInfo.appendTextWithValue("胜率:" + this.winRate, 0);
        this.headerPanel.attachText(headerInfo);
        this.listY += this.headerPanel.height;
        this.menuTabs = createTabs("挑战动态", "挑战历史", this.listY);
        this.menuTabs.listener = this;
        this.menuTabs.active = false;
        this.listY += 25;
        buildCurrentList();
        addComponent(this.currentList);
        this.currentList.selectIndex(0);
        this.headerPanel.text.active = false;
        this.currentList.active = true;
    }

    /**
     * Builds a fresh currentList filling the space from listY to the bottom of the content area.
     * Each challenge becomes a RankItem that wraps its title and two selectable items: an action
     * item at index 0 (应战 when someone else made the challenge, 继续 when the current user did) and
     * 取消 at index 1. onAction depends on that order. A non-empty page ends with a pager row, which
     * onAction recognises as the last row.
     */
    private void buildCurrentList() {
        this.currentList = new CursorController();
        this.currentList.setWidth(this.contentWidth);
        this.currentList.leaveAtTop = false;
        this.currentList.setBounds(0, this.listY, this.contentWidth, this.contentHeight - (this.listY - this.contentY));
        int size = this.challenges.size();
        for (int i = 0; i < size; i++) {
            ChallengeRecord record = (ChallengeRecord) this.challenges.elementAt(i);
            RankItem row = new RankItem();
            row.width = this.currentList.viewWidth;
            WrappedTextList wrapped = new WrappedTextList();
            wrapped.paddingRight = (byte) (this.contentWidth / 40);
            wrapped.paddingBottom = 2;
            wrapped.paddingTop = 2;
            wrapped.font = UiTheme.smallPlainFont;
            wrapped.clipEnabled = false;
            row.layout(wrapped);
            GraphicsUtil.appendText(wrapped, record.title, wrapped.viewWidth);
            ListItem actionItem;
            ListItem cancelItem;
            if (!record.challengerId.equals(GameMain.currentUser.userId)) {
                actionItem = wrapped.appendTextWithValue("应战", 4158986);
                wrapped.selectableItems.addElement(wrapped.items.lastElement());
                cancelItem = wrapped.appendCenteredText("取消");
                wrapped.selectableItems.addElement(wrapped.items.lastElement());
            } else {
                actionItem = wrapped.appendTextWithValue("继续", 4158986);
                wrapped.selectableItems.addElement(wrapped.items.lastElement());
                cancelItem = wrapped.appendCenteredText("取消");
                wrapped.selectableItems.addElement(wrapped.items.lastElement());
            }
            // Places the action item so its right edge sits 10 pixels left of the cancel item,
            // e.g. cancel at x 150 and an action width of 40 put the action at x 100.
            actionItem.x = cancelItem.x - actionItem.width - 10;
            row.layout(wrapped);
            this.currentList.appendItem(row);
            row.layout(wrapped);
        }
        // An empty page gets a single placeholder row and no pager.
        if (size == 0) {
            this.currentList.appendItem(GraphicsUtil.createEmptyItem(this.currentList.viewWidth, (byte) (this.contentWidth / 40)));
            return;
        }
        GraphicsUtil.addPager(this.currentList, this.contentWidth, pageCount, shownPage);
    }

    private void loadChallenges() {
        this.challenges = GameMain.loadChallenges(page, pageSize);
        pageCount = GameMain.pageCount;
        // page is overwritten with the page GameMain reports, so a later page++ or page-- steps
        // from the page actually loaded.
        page = shownPage = GameMain.currentPage;
    }

    private void startLoadChallenges() {
        GameMain.showLoading();
        new CurrentChallengesLoadThread(this).start();
    }

    private void startLoadHistory() {
        GameMain.showLoading();
        new ChallengeHistoryLoadThread(this).start();
    }

    /**
     * Routes directional input to whichever of menuTabs, currentList or historyList is active and
     * moves focus between them. Actions 98 and 99 are checked afterwards, whichever branch ran.
     */
    public final void update() {
        super.update();
        if (this.menuTabs.active) {
            switch (engine.base.GameCanvas.action) {
                case Canvas.LEFT:
                case Canvas.RIGHT:
                    this.menuTabs.update();
                    break;
                // DOWN hands focus to the list of the selected tab and selects its first row; for
                // tab 1 this uses historyList, which exists only after history has been built.
                case Canvas.DOWN:
                    if (this.menuTabs.selectedIndex == 0) {
                        this.menuTabs.active = false;
                        this.currentList.active = true;
                        this.currentList.selectFirst();
                        break;
                    }
                    if (this.menuTabs.selectedIndex == 1) {
                        this.menuTabs.active = false;
                        this.historyList.active = true;
                        this.historyList.selectFirst();
                    }
                    break;
                default:
                    break;
            }
        } else if (this.currentList.active) {
            // UP on the first row returns focus to the tabs and clears the list selection with
            // index -1.
            if (engine.base.GameCanvas.action == Canvas.UP && this.currentList.selectedIndex == 0) {
                System.out.println("..............movementList.hasFocus");
                // A RankItem row also has its inner selection cleared; any other first row is cast
                // to ButtonItem and deactivated.
                if (this.currentList.getSelected() instanceof RankItem) {
                    RankItem rankItem = (RankItem) this.currentList.getSelected();
                    rankItem.content.active = false;
                    rankItem.content.selectIndex(-1);
                } else {
                    ListItem item = this.currentList.getSelected();
                    ((ButtonItem) item).active = false;
                }
                this.menuTabs.active = true;
                this.currentList.active = false;
                this.currentList.selectIndex(-1);
            } else {
                this.currentList.update();
            }
        } else if (this.historyList.active) {
            // UP on the first history row returns focus to the tabs; any other input goes to the
            // history list.
            if (engine.base.GameCanvas.action == Canvas.UP && this.historyList.selectedIndex == 0) {
                this.menuTabs.active = true;
                this.historyList.active = false;
                this.historyList.selectedIndex = -1;
                this.historyList.refreshSelection();
            } else {
                this.historyList.update();
            }
        }
        if (engine.base.GameCanvas.action == 98) {
            GameMain.navigator.targetScreen = 0;
            return;
        }
        if (engine.base.GameCanvas.action == 99) {
            GameMain.goBack();
        }
    }

    /**
     * Handles selection events: the tabs swap which list sits in components, and list rows trigger
     * paging, the row action or a deletion.
     */
    public final void onAction(Object source, int command) {
        super.onAction(source, command);
        if (source == this.menuTabs) {
            System.out.println("...menuAction...");
            // Tab 0 puts currentList back in components, active but with no row selected (index
            // -1).
            if (this.menuTabs.selectedIndex == 0) {
                this.components.removeElement(this.historyList);
                this.components.addElement(this.currentList);
                this.currentList.active = true;
                this.currentList.selectIndex(-1);
                if (this.historyList != null) {
                    this.historyList.active = false;
                }
                return;
            }
            if (this.menuTabs.selectedIndex == 1) {
                // The first visit loads history on a thread that performs the swap itself; later
                // visits reuse the list already built.
                if (this.history == null) {
                    GameMain.showLoading();
                    new ChallengeOpenThread(this).start();
                } else {
                    this.components.removeElement(this.currentList);
                    this.components.addElement(this.historyList);
                    this.currentList.active = false;
                    this.historyList.active = true;
                    this.historyList.listener = this;
                }
            }
        } else if (source == this.currentList) {
            ListItem item = this.currentList.getSelected();
            // The last row is the pager: the item labelled 上一页 steps back a page, any other
            // selectable item in that row steps forward, and the list then reloads on a thread.
            if (this.currentList.selectedIndex == this.currentList.items.size() - 1) {
                RankItem rankItem = (RankItem) item;
                ListItem selectedItem = (ListItem) rankItem.content.selectableItems.elementAt(rankItem.content.selectedIndex);
                if (selectedItem.text.equals("上一页")) {
                    System.out.println("...prePage");
                    page--;
                    startLoadChallenges();
                    return;
                }
                System.out.println("...nextPage");
                page++;
                startLoadChallenges();
            } else if (item instanceof RankItem) {
                RankItem rankItem = (RankItem) item;
                ChallengeRecord record = (ChallengeRecord) this.challenges.elementAt(this.currentList.selectedIndex);
                // Inner index 0 is the action item (应战 or 继续), which calls goBack; index 1 is 取消,
                // which deletes the challenge through GameMain and removes both the record and its
                // row.
                if (rankItem.content.selectedIndex == 0) {
                    GameMain.goBack();
                } else if (rankItem.content.selectedIndex == 1) {
                    GameMain.deleteChallenge(record.id);
                    this.challenges.removeElementAt(this.currentList.selectedIndex);
                    this.currentList.removeSelected();
                    // When the deletion empties the page, step back one page unless already on
                    // page 1, then rebuild the list synchronously; e.g. deleting the only
                    // challenge on page 3 reloads page 2.
                    if (this.challenges.size() == 0) {
                        if (page > 1) {
                            page--;
                        }
                        loadChallenges();
                        this.components.removeElement(this.currentList);
                        buildCurrentList();
                        addComponent(this.currentList);
                        this.currentList.selectIndex(0);
                        this.currentList.active = true;
                    }
                }
            }
        } else if (source == this.historyList) {
            ListItem item = this.historyList.getSelected();
            if (this.historyList.selectedIndex == this.historyList.items.size() - 1) {
                RankItem rankItem = (RankItem) item;
                ListItem navItem = (ListItem) rankItem.content.selectableItems.elementAt(rankItem.content.selectedIndex);
                if (navItem.text.equals("上一页")) {
                    System.out.println("...prePage");
                    historyPage--;
                    startLoadHistory();
                    return;
                }
                System.out.println("...nextPage");
                historyPage++;
                startLoadHistory();
            }
        }
    }

    // Package access to the private loaders for the background threads
    static void runLoadChallenges(ChallengeScreen screen) {
        screen.loadChallenges();
    }

    static void runBuildCurrentList(ChallengeScreen screen) {
        screen.buildCurrentList();
    }

    /**
     * Loads a history page and updates the history counters the same way loadChallenges does, with
     * historyPage taking the reported page.
     */
    static void runLoadHistory(ChallengeScreen screen) {
        screen.history = GameMain.loadHistory(historyPage, historyPageSize);
        historyPageCount = GameMain.pageCount;
        historyPage = historyShownPage = GameMain.currentPage;
    }

    /**
     * Builds a fresh historyList in the same area as currentList. Its rows hold only the title
     * with no selectable items, and a non-empty page ends with a pager row.
     */
    static void runBuildHistoryList(ChallengeScreen screen) {
        screen.historyList = new CursorController();
        screen.historyList.setWidth(screen.contentWidth);
        screen.historyList.leaveAtTop = false;
        screen.historyList.setBounds(0, screen.listY, screen.contentWidth, screen.contentHeight - (screen.listY - screen.contentY));
        int size = screen.history.size();
        for (int i = 0; i < size; i++) {
            ChallengeRecord record = (ChallengeRecord) screen.history.elementAt(i);
            RankItem row = new RankItem();
            row.width = screen.currentList.viewWidth;
            WrappedTextList wrapped = new WrappedTextList();
            wrapped.paddingRight = (byte) (screen.contentWidth / 40);
            wrapped.paddingBottom = 2;
            wrapped.paddingTop = 2;
            wrapped.font = UiTheme.smallPlainFont;
            wrapped.clipEnabled = false;
            row.layout(wrapped);
            GraphicsUtil.appendText(wrapped, record.title, wrapped.viewWidth);
            row.layout(wrapped);
            screen.historyList.appendItem(row);
            row.layout(wrapped);
        }
        if (size == 0) {
            screen.historyList.appendItem(GraphicsUtil.createEmptyItem(screen.historyList.viewWidth, (byte) (screen.contentWidth / 40)));
            return;
        }
        GraphicsUtil.addPager(screen.historyList, screen.contentWidth, historyPageCount, historyShownPage);
    }
}
