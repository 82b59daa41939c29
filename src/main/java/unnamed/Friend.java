/*
 * One achievement row, filled by GameMain.getAchievements from the server's fields.
 */
package unnamed;

/**
 * 一项成就
 */
public final class Friend {
	public String title = "";
	public int points;
	public String description = "";
	public String unlockTime = "";
	public boolean unlocked;
}
