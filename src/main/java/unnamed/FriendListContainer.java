/*
 * List whose scroll offset is forced back to 0 whenever the first row is selected, after the
 * normal scroll adjustment.
 */
package unnamed;

final class FriendListContainer
        extends ListMenu
{
    public final void scrollToSelection()
    {
        super.scrollToSelection();

        // 始终显示头像信息
        if (selectedIndex == 0)
        {
            scrollOffset = 0;
        }
    }
}
