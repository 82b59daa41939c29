/*
 * Dialog command for the message list: when the chosen option is 1, it deletes the owner screen's
 * selected message.
 */
package unnamed;

/**
 * 删除确认命令
 */
final class DeleteConfirmCommand extends Command {
  private MessageListScreen owner;
  
  DeleteConfirmCommand(MessageListScreen owner) {
    this.owner = owner;
  }
  
  public final void execute() {
    if (this.choice == 1) {
      // 确认删除，调用删除方法
      MessageListScreen.deleteSelected(this.owner);
    }
  }
}
