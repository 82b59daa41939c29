/*
 * Runs on its own thread after a page change. It reloads the static friends for the current
 * pageIndex, swaps in a rebuilt list, focuses the list's first row, and then hides the loading
 * screen.
 */
package unnamed;

final class FriendRefreshTask extends Thread {
   private FriendListScreen2 friendScreen;

   FriendRefreshTask(FriendListScreen2 screen) {
      this.friendScreen = screen;
   }

   public final void run() {
      FriendListScreen2.reloadData();
      FriendListScreen2.hideList(this.friendScreen);
      this.friendScreen.populateList(FriendListScreen2.friends);
      this.friendScreen.searchField.active = false;
      this.friendScreen.addButton.active = false;
      this.friendScreen.friendList.active = true;
      this.friendScreen.friendList.selectFirst();
      GameMain.hideLoading();
   }
}
