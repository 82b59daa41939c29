/*
 * Mutable record of ids, nickname, text, time and an unread count.
 */
package unnamed;

public final class LoginInfo {
	public String id;
	public String userId;
	public String nickName = "";
	public String text = "";
	public String time = "";
	public int unread;
}
