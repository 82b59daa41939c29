/*
 * Fetches the user's comment page and rebuilds its list. It then replaces the old list in
 * components and moves focus from the all-comments list to it. Last, it hides the loading
 * indicator.
 */
package unnamed;

/**
 * Reloads the "my comments" list on a background thread.
 */
final class ReloadMyCommentsThread extends Thread {
    private CommentPage owner;

    ReloadMyCommentsThread(CommentPage owner) {
        this.owner = owner;
    }

    public final void run() {
        CommentPage.loadMyComments(owner);
        owner.components.removeElement(owner.myCommentList);
        CommentPage.buildMyCommentList(owner);
        owner.addComponent(owner.myCommentList);
        owner.myCommentList.active = true;
        owner.commentList.active = false;
        owner.myCommentList.selectFirst();
        GameMain.hideLoading();
    }
}
