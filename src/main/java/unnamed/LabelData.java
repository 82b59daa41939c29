/*
 * Plain holder of display strings: prefix, suffix, userId, time and text start empty, while title,
 * subtitle, value, id and nickname start null.
 */
package unnamed;

public final class LabelData {
	
	public String title;
	
	public String subtitle;
	
	public String value;
	
	public String prefix = "";
	
	public String suffix = "";

	public String id;

	public String userId = "";

	public String nickname;

	public String time = "";

	public String text = "";
}
