/*
 * Holds one user's profile fields and dumps them as readable text in toString.
 */
package unnamed;

public final class UserProfile {
	public String userId = null;
	public String openId = null;
	public String name = "";
	public String province = "";
	public String city = "";
	public String profilePictureUrl;
	/**
	 * Unlike the other text fields, signature starts with a non-empty default.
	 */
	public String signature = "\u5f00\u5fc3";
	private String gameName = "";
	public int score;
	public int rank;
	public String gameFeint = "";

	/**
	 * Builds debug text of all fields; the achieve and online slots always print 0 and false, and
	 * a null profilePictureUrl prints as null.
	 */
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("User name ").append(this.name).append(" province ").append(this.province).append("  city ")
				.append(this.city).append(" profilePictureUrl  ").append(this.profilePictureUrl).append(" sig ")
				.append(this.signature).append(" gameName ").append(this.gameName).append(" achieve ").append(0)
				.append(" score ").append(this.score).append(" rank ").append(this.rank).append(" online ")
				.append(false).append("  gameFeint ").append(this.gameFeint);
		return sb.toString();
	}
}
