/*
 * Callback that compares two objects and returns an int.
 */
package unnamed;

public interface Comparator {
	public int compare(Object o1, Object o2);
}
