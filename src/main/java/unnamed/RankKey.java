/*
 * Declares two string getters, primary and secondary, for implementers to supply.
 */
package unnamed;

public interface RankKey {
	public String getPrimary();

	public String getSecondary();
}
