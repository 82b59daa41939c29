/*
 * Holds either a listed challenge or a start-challenge result code and message.
 */
package unnamed;

/**
 * 一条挑战，或发起挑战的结果
 */
public final class ChallengeRecord {
	public String id;
	public String title = "";
	/** 发起挑战的用户ID */
	public String challengerId = "";
	public String code;
	public String message;
}
