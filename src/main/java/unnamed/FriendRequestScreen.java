/*
 * Shows one page of incoming friend requests, each with accept and refuse choices, followed by a
 * pager or placeholder row. populateRequests fetches the page into static fields and builds the
 * list. Accepting calls GameMain.acceptFriendRequest and reloads. Refusing opens a confirmation
 * dialog, and ignoreRequest calls GameMain.ignoreFriendRequest and reloads. A page change adjusts
 * the static page and reloads.
 */
package unnamed;

import engine.base.GameCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class FriendRequestScreen extends BaseScreen {
    /**
     * It is stepped by one in onAction and then replaced by the page GameMain reports in
     * populateRequests.
     */
    private static int page = 1;
    private static int pageSize = 10;
    private static int pageCount;
    private static int shownPage;
    /**
     * It is set to the request of the row acted on, before accepting or before opening the refuse
     * dialog.
     */
    public static UserProfile selectedRequest = null;
    private ListMenu requestList;
    private static Vector requests;
    /**
     * This height is used both for the heading row and as the list's top offset.
     */
    private int itemHeight = 25;

    public FriendRequestScreen() {
        this.addLabel("好友请求", this.itemHeight, this.contentY, 10);
        this.populateRequests();
    }

    public final void populateRequests() {
        requests = GameMain.fetchFriendRequests(page, pageSize);
        pageCount = GameMain.pageCount;
        // The requested page is replaced by the one GameMain reports, so later steps start from
        // the page that was actually shown.
        page = shownPage = GameMain.currentPage;
        this.requestList = new CursorController();
        this.requestList.setWidth(this.screenWidth);
        this.requestList.needsScroll = true;
        // The list sits below the heading and leaves one small-font line free at the bottom. For
        // example, a contentHeight of 300 and a font height of 14 give 300 - 25 - 14 = 261.
        this.requestList.setBounds(this.contentX, this.contentY + this.itemHeight,
                this.contentWidth, this.contentHeight - this.itemHeight - UiTheme.smallPlainFont.getHeight());

        for (int i = 0; i < requests.size(); i++) {
            UserProfile request = (UserProfile) requests.elementAt(i);
            Panel itemPanel = new Panel();
            itemPanel.highlighted = true;
            itemPanel.width = this.requestList.viewWidth;
            itemPanel.setImage(ProfileItem.headSmall);

            WrappedTextList textList = new WrappedTextList();
            textList.paddingRight = (byte) (this.screenWidth / 12);
            textList.itemSpacing = 2;
            textList.paddingTop = 2;
            textList.font = UiTheme.smallPlainFont;
            textList.clipEnabled = false;
            itemPanel.attachText(textList);

            String requestText = request.name + " 想添加你为好友";
            textList.appendTextWithValue(requestText, 0).itemFont = UiTheme.smallPlainFont;
            // "同意" is selectable entry 0 and "拒绝" is entry 1; onAction treats entry 0 as accept.
            textList.selectableItems.addElement(textList.appendTextWithValue("同意", 0x3F760A));

            ListItem refuseButton = new ListItem(0x3F760A, "拒绝", textList.font);
            textList.appendAfterLast(refuseButton);
            refuseButton.x += 10;
            textList.selectableItems.addElement(textList.items.lastElement());

            textList.active = false;
            textList.selectIndex(0);
            itemPanel.attachText(textList);
            
            this.requestList.appendItem(itemPanel);
            itemPanel.attachText(textList);
        }

        // The pager or placeholder row is always appended after the request rows, so it is the
        // last row.
        if (requests.size() == 0) {
            this.requestList.appendItem(GraphicsUtil.createEmptyItem(this.requestList.viewWidth, (byte) (this.screenWidth / 40)));
        } else {
            GraphicsUtil.addPager(this.requestList, this.screenWidth, pageCount, shownPage);
        }

        this.addComponent(this.requestList);
        this.requestList.selectFirst();
        this.requestList.active = true;
    }

    /**
     * The list is removed before the loading screen is shown, and the screen is passed to an
     * ExitThread.
     */
    private void finishAndReload() {
        this.components.removeElement(this.requestList);
        GameMain.showLoading();
        new ExitThread(this).start();
    }

    public final void update() {
        super.update();
        if (GameCanvas.gameAction == 98) {
            GameMain.navigator.targetScreen = 5;
        } else if (GameCanvas.gameAction == 99) {
            GameMain.goBack();
        }

        // When the list is focused on row 0 and gameAction equals Canvas.UP, the list's update is
        // skipped, so the selection stays on the first row.
        if (this.requestList.active && this.requestList.selectedIndex == 0 && 
            GameCanvas.gameAction == Canvas.UP) {
            this.requestList.selectedIndex = 0;
            this.requestList.active = true;
        } else {
            this.requestList.active = true;
            this.requestList.update();
        }
    }

    public final void onAction(Object source, int command) {
        super.onAction(source, command);
        if (source == this.requestList) {
            ListItem selected = this.requestList.getSelected();

            // Only the last row is the pager; earlier rows map one-to-one onto requests by index.
            if (this.requestList.selectedIndex == this.requestList.items.size() - 1) {
                RankItem rankSelected = (RankItem) selected;
                ListItem pageSelector = (ListItem) rankSelected.content.selectableItems
                        .elementAt(rankSelected.content.selectedIndex);
                if (pageSelector.text.equals("上一页")) {
                    System.out.println("...prePage");
                    page--;
                    this.finishAndReload();
                } else {
                    System.out.println("...nextPage");
                    page++;
                    this.finishAndReload();
                }
            } else {
                Panel selectedPanel = (Panel) this.requestList.getSelected();
                // The row index is used directly in requests, because the rows were appended in
                // the same order.
                selectedRequest = (UserProfile) requests.elementAt(this.requestList.selectedIndex);

                if (selectedPanel.text.selectedIndex == 0) {
                    GameMain.acceptFriendRequest(selectedRequest.userId);
                    this.finishAndReload();
                } else {
                    ExitAction dialog = new ExitAction(this);
                    dialog.setMessage("确认忽略?");
                    GameMain.dialogs[1] = dialog;
                }
            }
        }
    }

    /**
     * Ignores the given request through GameMain and then removes and reloads the list the same
     * way accept does.
     */
    static void ignoreRequest(FriendRequestScreen screen, UserProfile request) {
        GameMain.ignoreFriendRequest(request.userId);
        screen.finishAndReload();
    }
}
