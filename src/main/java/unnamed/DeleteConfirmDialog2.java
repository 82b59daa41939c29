/*
 * Handles the answer to the delete confirmation. When choice is 1 and GameMain.deleteFriend
 * succeeds for the static pendingFriend, it removes that friend from the shared friends Vector,
 * from the screen's shown Vector and from the selected row, and it refetches once the page is
 * empty.
 */
package unnamed;

final class DeleteConfirmDialog2 extends Command {
   private FriendListScreen2 owner;

   DeleteConfirmDialog2(FriendListScreen2 owner) {
      this.owner = owner;
   }

   public final void execute() {
      if (this.choice == 1 && GameMain.deleteFriend(FriendListScreen2.pendingFriend.userId)) {
         FriendListScreen2.friends.removeElement(FriendListScreen2.pendingFriend);
         this.owner.shownFriends.removeElement(FriendListScreen2.pendingFriend);
         this.owner.friendList.removeSelected();
         if (FriendListScreen2.friends.size() == 0) {
            FriendListScreen2.reloadData();
            FriendListScreen2.hideList(this.owner);
            this.owner.populateList(FriendListScreen2.friends);
         }
      }
   }
}
