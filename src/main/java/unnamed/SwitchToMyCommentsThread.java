package unnamed;

/**
 * Builds the "my comments" list for the first time on a background thread.
 */
final class SwitchToMyCommentsThread extends Thread {
    private CommentPage owner;

    SwitchToMyCommentsThread(CommentPage owner) {
        this.owner = owner;
    }

    public final void run() {
        CommentPage.loadMyComments(owner);
        CommentPage.buildMyCommentList(owner);
        owner.components.removeElement(owner.myCommentList);
        owner.components.removeElement(owner.commentList);
        owner.components.addElement(owner.myCommentList);
        owner.commentList.active = false;
        owner.myCommentList.active = true;
        GameMain.hideLoading();
    }
}
