package unnamed;

/**
 * Simple holder for a String value.
 */
public final class StringHolder {
	public String text = "";
}
