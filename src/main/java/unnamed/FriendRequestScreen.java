package unnamed;

import engine.base.GameCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class FriendRequestScreen extends BaseScreen {
    private static int page = 1;
    private static int pageSize = 10;
    private static int baseOffset;
    private static int maxPage;
    public static UserProfile selectedFriend = null;
    private ListMenu friendList;
    private static Vector requests;
    private int itemHeight = 25;

    public FriendRequestScreen() {
        this.addLabel("好友请求", this.itemHeight, this.contentY, 10);
        this.populateRequests();
    }

    public final void populateRequests() {
        requests = GameMain.fetchFriendRequests(page, pageSize);
        baseOffset = GameMain.pageCount;
        page = maxPage = GameMain.currentPage;
        this.friendList = new CursorController();
        this.friendList.setWidth(this.screenWidth);
        this.friendList.needsScroll = true;
        this.friendList.setBounds(this.contentX, this.contentY + this.itemHeight,
                this.contentWidth, this.contentHeight - this.itemHeight - UiTheme.smallPlainFont.getHeight());

        for (int i = 0; i < requests.size(); i++) {
            UserProfile request = (UserProfile) requests.elementAt(i);
            Panel itemPanel = new Panel();
            itemPanel.highlighted = true;
            itemPanel.width = this.friendList.viewWidth;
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
            textList.selectableItems.addElement(textList.appendTextWithValue("同意", 0x3F760A));

            ListItem refuseButton = new ListItem(0x3F760A, "拒绝", textList.font);
            textList.appendAfterLast(refuseButton);
            refuseButton.x += 10;
            textList.selectableItems.addElement(textList.items.lastElement());

            textList.active = false;
            textList.selectIndex(0);
            itemPanel.attachText(textList);
            
            this.friendList.appendItem(itemPanel);
            itemPanel.attachText(textList);
        }

        if (requests.size() == 0) {
            this.friendList.appendItem(GraphicsUtil.createEmptyItem(this.friendList.viewWidth, (byte) (this.screenWidth / 40)));
        } else {
            GraphicsUtil.addPager(this.friendList, this.screenWidth, baseOffset, maxPage);
        }

        this.addComponent(this.friendList);
        this.friendList.selectFirst();
        this.friendList.active = true;
    }

    private void finishAndReload() {
        this.components.removeElement(this.friendList);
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

        if (this.friendList.active & this.friendList.selectedIndex == 0 && 
            GameCanvas.gameAction == Canvas.UP) {
            this.friendList.selectedIndex = 0;
            this.friendList.active = true;
        } else {
            this.friendList.active = true;
            this.friendList.update();
        }
    }

    public final void onAction(Object source, int command) {
        super.onAction(source, command);
        if (source == this.friendList) {
            ListItem selected = this.friendList.getSelected();

            if (this.friendList.selectedIndex == this.friendList.items.size() - 1) {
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
                Panel selectedPanel = (Panel) this.friendList.getSelected();
                selectedFriend = (UserProfile) requests.elementAt(this.friendList.selectedIndex);

                if (selectedPanel.text.selectedIndex == 0) {
                    GameMain.acceptFriendRequest(selectedFriend.userId);
                    this.finishAndReload();
                } else {
                    ExitAction dialog = new ExitAction(this);
                    dialog.setMessage("确认忽略?");
                    GameMain.dialogs[1] = dialog;
                }
            }
        }
    }

    static void ignoreRequest(FriendRequestScreen screen, UserProfile request) {
        UserProfile friendProfile = request;
        FriendRequestScreen requestScreen = screen;
        GameMain.ignoreFriendRequest(friendProfile.userId);
        requestScreen.finishAndReload();
    }
}
