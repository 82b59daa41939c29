/*
 * Dialog command for the detail screen: on choice 1 it deletes the shown message on the server.
 * Only if that succeeds does it drop the message from the shared list and navigate to screen 6.
 */
package unnamed;

/**
 * 删除消息命令
 */
final class DeleteMessageCommand extends Command {
  private MessageDetailScreen owner;
  
  DeleteMessageCommand(MessageDetailScreen owner) {
    this.owner = owner;
  }
  
  public final void execute() {
    if (this.choice == 1) {
      // 确认删除
      boolean deleted = GameMain.deleteRemote(MessageDetailScreen.currentMessage.id);
      if (deleted) {
        // 从消息列表中移除此消息
        MessageListScreen.removeMessage(MessageDetailScreen.currentMessage);
        // 返回消息列表状态
        GameMain.navigator.targetScreen = 6;
      }
    }
  }
}
