package unnamed;

/**
 * Callback for actions on list items.
 */
public interface ItemActionListener {
    /**
     * Called with the list and its selected index.
     */
    public abstract void onItemAction(Object source, int command);
}
