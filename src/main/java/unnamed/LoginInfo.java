package unnamed;

public final class LoginInfo {
	public String sessionId;
	public String userId;
	public String nickName = "";
	public String avatarUrl = "";
	public String region = "";
	public int level;
}
