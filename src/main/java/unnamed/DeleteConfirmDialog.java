/*
 * Confirmation command that deletes the owning page's selected comment when choice is 1.
 */
package unnamed;

final class DeleteConfirmDialog extends Command {
    private CommentPage owner;

    DeleteConfirmDialog(CommentPage owner) {
        this.owner = owner;
    }

    public final void execute() {
        if (this.choice == 1) {
            CommentPage.deleteSelected(this.owner);
        }
    }
}
