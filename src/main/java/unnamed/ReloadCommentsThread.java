/*
 * Runs off the UI thread. It fetches the current comment page, rebuilds the list, swaps it into
 * the page's components and gives it focus, then hides the loading indicator that reloadComments
 * showed.
 */
package unnamed;

final class ReloadCommentsThread extends Thread {
    private CommentPage owner;

    ReloadCommentsThread(CommentPage owner) {
        this.owner = owner;
    }

    public final void run() {
        CommentPage.loadComments(owner);
        owner.components.removeElement(owner.commentList);
        CommentPage.rebuildCommentList(owner);
        System.out.println("reload_Comments .....1");
        owner.addComponent(owner.commentList);
        System.out.println("reload_Comments .....2");
        owner.commentList.active = true;
        if (owner.myCommentList != null) owner.myCommentList.active = false;
        owner.commentList.selectFirst();
        GameMain.hideLoading();
    }
}
