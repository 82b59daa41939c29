package unnamed;

import engine.base.Input;
import java.util.Vector;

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
        this.addTitle("好友请求", this.itemHeight, this.y, 10);
        this.populateRequests();
    }

    public final void populateRequests() {
        requests = GameMain.fetchFriendRequests(page, pageSize);
        baseOffset = GameMain.listOffset;
        page = maxPage = GameMain.currentPage;
        this.friendList = new CursorController();
        this.friendList.setWidth(this.screenWidth);
        this.friendList.needsScroll = true;
        this.friendList.setBounds(this.x, this.y + this.itemHeight,
                this.width, this.height - this.itemHeight - UiTheme.smallPlainFont.getHeight());

        for (int i = 0; i < requests.size(); i++) {
            UserProfile request = (UserProfile) requests.elementAt(i);
            Panel itemPanel = new Panel();
            itemPanel.selectable = true;
            itemPanel.width = this.friendList.viewWidth;
            itemPanel.setIcon(Icons.itemIcon);

            WrappedTextList textList = new WrappedTextList();
            textList.marginLeft = (byte) (this.screenWidth / 12);
            textList.itemSpacing = 2;
            textList.lineSpacing = 2;
            textList.font = UiTheme.smallPlainFont;
            textList.drawBorder = false;
            itemPanel.attach(textList);

            String requestText = request.nickname + " 想添加你为好友";
            textList.addText(requestText, 0).font = UiTheme.smallPlainFont;
            textList.selectableItems.addElement(textList.addText("同意", 0x3F760A));

            ListItem refuseButton = new ListItem(0x3F760A, "拒绝", textList.font);
            textList.addItem(refuseButton);
            refuseButton.x += 10;
            textList.selectableItems.addElement(textList.items.lastElement());

            textList.active = false;
            textList.selectIndex(0);
            itemPanel.attach(textList);
            
            this.friendList.appendItem(itemPanel);
            itemPanel.attach(textList);
        }

        if (requests.size() == 0) {
            this.friendList.appendItem(GraphicsUtil.createEmptyItem(this.friendList.viewWidth, (byte) (this.screenWidth / 40)));
        } else {
            GraphicsUtil.addPager(this.friendList, this.screenWidth, baseOffset, maxPage);
        }

        this.add(this.friendList);
        this.friendList.selectFirst();
        this.friendList.active = true;
    }

    private void finishAndReload() {
        this.components.removeElement(this.friendList);
        GameMain.showLoading();
        new FriendRequestRefreshTask(this).start();
    }

    public final void update() {
        super.update();
        if (Input.key == 98) {
            GameMain.screenManager.nextScreen = 5;
        } else if (Input.key == 99) {
            GameMain.showMenu();
        }

        if (this.friendList.active & this.friendList.selectedIndex == 0 && 
            Input.key == 1) {
            this.friendList.selectedIndex = 0;
            this.friendList.active = true;
        } else {
            this.friendList.active = true;
            this.friendList.update();
        }
    }

    public final void onAction(Object source, int eventType) {
        super.onAction(source, eventType);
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

                if (selectedPanel.textList.selectedIndex == 0) {
                    GameMain.acceptFriendRequest(selectedFriend.id);
                    this.finishAndReload();
                } else {
                    IgnoreConfirmDialog dialog = new IgnoreConfirmDialog(this);
                    dialog.setMessage("确认忽略?");
                    GameMain.dialogs[1] = dialog;
                }
            }
        }
    }

    static void ignoreRequest(FriendRequestScreen screen, UserProfile request) {
        UserProfile friendProfile = request;
        FriendRequestScreen requestScreen = screen;
        GameMain.ignoreFriendRequest(friendProfile.id);
        requestScreen.finishAndReload();
    }
}
