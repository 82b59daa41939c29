/*
 * Base for a popup action: GameMain sets choice from the pressed key, then calls execute once.
 */
package unnamed;

/**
 * 确认弹窗(GameMain.dialogs[1])：左软键或确认键choice为1，右软键为0，然后执行execute
 */
public abstract class Command {
	public int choice;
	public String primaryLabel = "确定";
	public String secondaryLabel = "取消";
	public String message = "";

	public void setMessage(String message) {
		this.message = message;
	}

	public abstract void execute();
}
