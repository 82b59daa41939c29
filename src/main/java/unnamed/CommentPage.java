/*
 * Drives the comment screen. It shows a header with the title, the page count and a selectable
 * 我要评论 entry, then a two-tab row, then either the list of all comments or the current user's own
 * comments, each paged. Paging state is held in static fields, so it lasts across instances. Data
 * comes from GameMain.loadComments and loadMyComments. Reloads run on worker threads that rebuild
 * a list and swap it into components. onAction handles tab switches, paging, viewing and deletion,
 * and update moves focus between header, tabs and list. Deletion goes through DeleteConfirmDialog,
 * which calls deleteSelected.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import engine.base.GameCanvas;

public final class CommentPage extends BaseScreen {

    private Vector comments;
    public ListMenu commentList;
    private Vector myComments;
    public ListMenu myCommentList;
    private ListMenu tabs;
    /**
     * Comment picked by the last view or delete action; deleteSelected reads it after the
     * confirmation dialog returns.
     */
    private static LabelData selectedComment;
    /**
     * Page requested from GameMain; because it is static, a new CommentPage requests the last page
     * that was shown.
     */
    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static int pageCount = 0;
    private static int shownPage = 0;
    private static int myPageIndex = 1;
    private static int myPageSize = 10;
    private static int myPageCount = 0;
    private static int myShownPage = 0;
    private Panel header;
    private int listY;

    public CommentPage() {
        // Comments are loaded first because the header text shows pageCount and buildCommentList
        // iterates comments.
        initPaging();
        font = UiTheme.smallPlainFont;
        listY = contentY;
        // 顶部容器：用户信息与“我要评论”按钮
        header = new CommentHeader(listY, contentWidth);
        addComponent(header);

        header.setImage(GraphicsUtil.loadImage(GameMain.headImagePath));
        WrappedTextList userInfo = new WrappedTextList();
        userInfo.font = (UiTheme.smallPlainFont);
		userInfo.paddingTop = 2;
        userInfo.appendTextWithValue(GameMain.title, 4158986);
        userInfo.appendTextWithValue("评论页数:" + pageCount + "页", 0);
        // 仅将“我要评论”作为可选中项
        userInfo.appendTextWithValue("我要评论", 4158986);
        // Only 我要评论 is selectable, so header selection index 0 always means it, which update
        // relies on.
        userInfo.selectableItems.addElement(userInfo.items.lastElement());
        header.attachText(userInfo);
        // listY moves past the header and then past the 25-pixel tab row, so both lists start
        // below them.
        listY += this.header.height;

        // 标签行在顶部之下
        tabs = createTabs("评论", "我的评论", listY);
        tabs.listener=this;
        listY += 25;
        // 构建“评论”列表
        buildCommentList();
        addComponent(commentList);
        commentList.active = true;
        commentList.selectFirst();
    }

    private void buildCommentList() {
        commentList = new CursorController();
        commentList.setWidth(screenWidth);
        commentList.active = false;
        // The list fills the rest of the content area below listY.
        commentList.setBounds(0, listY, contentWidth, contentHeight - (listY - contentY));
        for (int i = 0; i < comments.size(); i++) {
            LabelData comment = (LabelData) comments.elementAt(i);
            Panel panel = new Panel();
            panel.highlighted = true;
            panel.width = commentList.width;
            panel.setImage(ProfileItem.headSmall);

            WrappedTextList textList = new WrappedTextList();
            textList.paddingRight = (byte) (screenWidth / 12);
			textList.paddingBottom = 2;
			textList.paddingTop = 2;
            textList.font = (UiTheme.smallPlainFont);
            textList.clipEnabled = false;
            panel.attachText(textList);
            // A null nickname is replaced with an empty string in the shared comment object
            // itself.
            if(comment.nickname == null) comment.nickname = "";
            ListItem nameItem = textList.appendTextWithValue(comment.nickname, 0);
            nameItem.itemFont = (UiTheme.smallBoldFont);
            ListItem timeItem = textList.appendTextWithValue(GraphicsUtil.formatTime(comment.time), 0);
            timeItem.itemFont = (UiTheme.smallBoldFont);
            textList.appendTextWithValue(GraphicsUtil.wrapText(comment.text, textList.width, textList.font), 0);

            // Only the user's own comments get 查看 and 删除, as selectable indexes 0 and 1; other
            // panels have no selectable items, which onAction treats as viewing someone else's
            // comment.
            if (comment.userId.equals(GameMain.currentUser.userId)) {
                // 仅当为本人评论时才显示查看/删除
                ListItem viewItem = textList.appendTextWithValue("查看", 4158986);
                textList.selectableItems.addElement(textList.items.lastElement());
                ListItem deleteItem = textList.appendCenteredText("删除");
                textList.selectableItems.addElement(textList.items.lastElement());
                // Places 查看 10 pixels to the left of the centred 删除.
                viewItem.x=deleteItem.x-viewItem.width-10;
            }
            panel.attachText(textList);
            commentList.appendItem(panel);
            panel.attachText(textList);
        }
        // An empty page gets a placeholder and no pager; otherwise the pager is appended last, and
        // onAction treats the last index as the pager.
        if (comments.size() == 0) {
            commentList.appendItem(GraphicsUtil.createEmptyItem(commentList.width, (byte) (screenWidth / 40)));
            return;
        }

        GraphicsUtil.addPager(commentList, screenWidth, pageCount, shownPage);
    }

    private void initPaging() {
        // Requests pageIndex, then adopts the page GameMain reports as current. Example: if it
        // reports 3 after a request for 4, pageIndex becomes 3 and the next step counts from 3.
        comments = GameMain.loadComments(pageIndex, pageSize);
        pageCount = GameMain.pageCount;
        shownPage = GameMain.currentPage;
        pageIndex = shownPage;
    }

    private void reloadComments() {
        // The worker thread hides the loading indicator when it finishes.
        GameMain.showLoading();
        new ReloadCommentsThread(this).start();
    }

    private void reloadMyComments() {
        GameMain.showLoading();
        new ReloadMyCommentsThread(this).start();
    }

    public final void onAction(Object source, int command) {
        super.onAction(source, command);
        if (source == tabs) {
            // Both lists are removed before re-adding one, so exactly one list is in components,
            // at the end.
            if (tabs.selectedIndex ==0) {
            	
            	  components.removeElement(myCommentList);
            	   components.removeElement(commentList);
				  components.addElement(commentList);
                commentList.active = true;
                if (myCommentList != null) myCommentList.active = false;

            } else if (tabs.selectedIndex ==  1) {
                // The first switch to 我的评论 builds that list on a worker thread, which also swaps
                // it in.
                if (myCommentList == null) {
                    GameMain.showLoading();
                    new SwitchToMyCommentsThread(this).start();
                    return;
                }
                components.removeElement(myCommentList);
            	components.removeElement(commentList);
				components.addElement(myCommentList);
                
                commentList.active = false;
                myCommentList.active = true;
            }
        } else if (source == commentList) {
        	ListItem selectedWidget = commentList.getSelected();
            // The last row is the pager; the selected link's text sets the direction, and any text
            // other than 上一页 moves forward.
            if (commentList.selectedIndex == commentList.items.size() - 1) {
            	RankItem item=(RankItem)selectedWidget;
				ListItem link=(ListItem)item.content.selectableItems.elementAt(item.content.selectedIndex);
            
                // 选择上一页或下一页
                if (link.text.equals("上一页")) {
                    System.out.println("...prePage");
                    --pageIndex;
                    reloadComments();
                    
                } else {
                    System.out.println("...nextPage");
                    ++pageIndex;
                    reloadComments();
                }
            } else {
                // 查看或删除
                selectedComment = (LabelData) comments.elementAt(commentList.selectedIndex);
             
                 Panel item = (Panel) commentList.getSelected();
                // No selectable items means another user's comment, opened as spoken by its author
                // (speakerType 0); own comments open with speakerType 1 or ask for deletion.
                if (item.text.selectableItems.size() == 0) {
                	SpeakerDialog.currentComment = selectedComment;
                 	SpeakerDialog.speakerType = 0;
					GameMain.navigator.targetScreen = 43;
               
                }else if (item.text.selectedIndex == 0) {
                    
                	SpeakerDialog.currentComment = selectedComment;
                    SpeakerDialog.speakerType = 1;
                    GameMain.navigator.targetScreen = 43;
                    
                }else if (item.text.selectedIndex == 1) {
                    showDeleteDialog();
                    
                }
                
            }
        } else if (source == myCommentList) {
            ListItem selectedWidget = myCommentList.getSelected();
            if (myCommentList.selectedIndex == myCommentList.items.size() - 1) {
            	RankItem item=(RankItem)selectedWidget;
				ListItem link=(ListItem)item.content.selectableItems.elementAt(item.content.selectedIndex);
				
                // 选择上一页或下一页
                if (link.text.equals("上一页")) {
                    System.out.println("...prePage");
                    --myPageIndex;
                    reloadMyComments();
                } else {
                    System.out.println("...nextPage");
                    ++myPageIndex;
                    reloadMyComments();
                }
            } else {
                // 查看或删除
                selectedComment = (LabelData) myComments.elementAt(myCommentList.selectedIndex);
                RankItem item = (RankItem) myCommentList.getSelected();
                if (item.content.selectedIndex == 0) {
                    SpeakerDialog.currentComment = selectedComment;
                    SpeakerDialog.speakerType = 1;
                    GameMain.navigator.targetScreen = 43;
                } else if (item.content.selectedIndex == 1) {
                    showDeleteDialog();
                }
            }
        }
    }

    public final void update() {
        super.update();
        // 焦点在顶部“我要评论”时
        if (header.text.active && header.text.selectedIndex == 0) {
            // FIRE sets target screen 42 and tells ReplyScreen to return to 4; DOWN passes focus
            // to the tab row.
            switch (GameCanvas.gameAction) {
                case Canvas.FIRE: {
                	ReplyScreen.returnScreen = 4;
                	GameMain.navigator.targetScreen=42;
                	break;
                }
                case Canvas.DOWN: { // 移到标签
                    header.text.active = false;
                    tabs.active = true;
                    break;
                }
            }
        } else if (tabs.active) {
            tabs.update();
            // tabs.update runs before the switch, so DOWN reads the tab index after this frame's
            // input.
            switch (GameCanvas.gameAction) {
            	 case Canvas.UP: { // 回到“我要评论”
		            header.text.active = true;
		            header.text.selectIndex(0);
		            tabs.active = false;
		            break;
		        }
                case Canvas.DOWN: { // 移到列表
                	if (tabs.selectedIndex==0){
                		header.text.active = false;
                		tabs.active = false;
                		commentList.active = true;
                		commentList.selectFirst();
                	}else if(tabs.selectedIndex==1){
                    	header.text.active = false;
                		tabs.active = false;
                		myCommentList.active = true;
                		myCommentList.selectFirst();
                	}
                    break;
                }
               
            }
        } else if (commentList.active) {
            if (GameCanvas.gameAction == Canvas.UP) {
                // UP on the first row, or on an empty list, returns focus to the tabs instead of
                // moving the selection.
                if (commentList.selectedIndex == 0 || commentList.items.size() == 0) {
                    tabs.active = true;
                    commentList.active = false;

                } else {
                    commentList.update();
                }
            } else {
                commentList.update();
            }
        } else if (myCommentList.active) {
            if (GameCanvas.gameAction == Canvas.UP) {
                if (myCommentList.selectedIndex == 0 || myCommentList.items.size() == 0) {
                    tabs.active = true;
                    myCommentList.active = false;
                    // Also clears the row's inner selection and sets selectedIndex to -1, so no
                    // 我的评论 row stays highlighted while the tabs have focus.
                    RankItem item = (RankItem) myCommentList.getSelected();
                    item.content.active = false;
                    item.content.selectIndex(-1);
                    myCommentList.selectedIndex = -1;
                    myCommentList.refreshSelection();
                } else {
                    myCommentList.update();
                }
            } else {
                myCommentList.update();
            }
        }
        // Runs whatever has focus: action 98 sets target screen 0 and action 99 goes back.
        if (GameCanvas.gameAction == 98) {
            GameMain.navigator.targetScreen = 0;
        }else if(GameCanvas.gameAction==99){
        	GameMain.goBack();
        }
    }

    private void showDeleteDialog() {
        // The dialog goes into GameMain.dialogs slot 1; its execute calls deleteSelected when
        // choice is 1.
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(this);
        dialog.setMessage("确认删除?");
        GameMain.dialogs[1] = dialog;
    }

    // The following static methods are called by the loader threads and the delete dialog.

    static void loadComments(CommentPage page) {
        page.initPaging();
    }

    static void rebuildCommentList(CommentPage page) {
        page.buildCommentList();
    }

    static void loadMyComments(CommentPage page) {
        // Same pattern as initPaging, but for the user's own comments and the separate my* static
        // fields.
        page.myComments = GameMain.loadMyComments(myPageIndex, myPageSize);
        myPageCount = GameMain.pageCount;
        myPageIndex = (myShownPage = GameMain.currentPage);
    }

    static void buildMyCommentList(CommentPage page) {
        page.myCommentList = new CursorController();
        page.myCommentList.setWidth(page.screenWidth);
        page.myCommentList.active = false;
        page.myCommentList.listener = page;
        page.myCommentList.setBounds(0, page.listY, page.contentWidth, page.contentHeight - (page.listY - page.contentY));
        for (int i = 0; i < page.myComments.size(); ++i) {
            LabelData comment = (LabelData) page.myComments.elementAt(i);
            RankItem panel = new RankItem();
            // Rows take their width from commentList, so that list must already exist.
            panel.width = page.commentList.width;
            WrappedTextList textList = new WrappedTextList();
            textList.paddingRight = (byte) (page.screenWidth / 12);
			textList.paddingBottom = 2;
			textList.paddingTop = 2;
            textList.font = UiTheme.smallPlainFont;
            textList.clipEnabled = false;
            panel.layout(textList);
            textList.appendTextWithValue(GraphicsUtil.formatTime(comment.time), 0).itemFont = UiTheme.smallBoldFont;
            // 查看 and 删除 share the time's line and become selectable indexes 0 and 1, matching the
            // checks in onAction.
            ListItem viewItem = textList.appendTextOnSameLine("查看", 4158986);
            textList.selectableItems.addElement(textList.items.lastElement());
            viewItem.x = viewItem.x - viewItem.width - 10;
            textList.appendTextOnSameLine("删除", 4158986);
            textList.selectableItems.addElement(textList.items.lastElement());
            // Body text wraps at three quarters of the content width.
            textList.appendTextWithValue(GraphicsUtil.wrapText(comment.text, page.contentWidth * 3 / 4, textList.font), 0);
            panel.layout(textList);
            page.myCommentList.appendItem(panel);
            panel.layout(textList);
        }
        if (page.myComments.size() == 0) {
            page.myCommentList.appendItem(GraphicsUtil.createEmptyItem(page.myCommentList.width, (byte) (page.screenWidth / 40)));
            return;
        }
        GraphicsUtil.addPager(page.myCommentList, page.screenWidth, myPageCount, myShownPage);
    }

    static void deleteSelected(CommentPage page) {
        // Nothing changes unless GameMain.deleteComment reports success; the tab index picks which
        // vector and list lose the row.
        if (GameMain.deleteComment(selectedComment.id)) {
            if (page.tabs.selectedIndex == 0) {
                // The vector and the list lose the same index, so later lookups by selectedIndex
                // stay aligned.
                page.comments.removeElementAt(page.commentList.selectedIndex);
                page.commentList.removeSelected();
                // A list with comments ended with the pager, so one remaining item means the
                // page's last comment was removed and the page is fetched again.
                if (page.commentList.items.size() == 1) {
                    page.reloadComments();
                    return;
                }
            } else if (page.tabs.selectedIndex == 1) {
                page.myComments.removeElementAt(page.myCommentList.selectedIndex);
                page.myCommentList.removeSelected();
                if (page.myCommentList.items.size() == 1) {
                    page.reloadMyComments();
                }
            }
        }
    }

}
