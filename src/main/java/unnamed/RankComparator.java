/*
 * Orders RankKey objects by their primary string and, when those tie, by their secondary string,
 * using String.compareTo for both.
 */
package unnamed;

final class RankComparator implements Comparator {
	
	public final int compare(Object o1, Object o2) {
		RankKey a = (RankKey) o1;
		RankKey b = (RankKey) o2;
		String p1 = a.getPrimary();
		String p2 = b.getPrimary();
		int ret = p1.compareTo(p2);
		
		// Example: primaries "a" and "a" tie, so the secondaries "x" and "y" decide and give a
		// negative result.
		if (ret == 0) {
			p1 = a.getSecondary();
			p2 = b.getSecondary();
			return p1.compareTo(p2);
		} else {
			return ret;
		}
	}
}
