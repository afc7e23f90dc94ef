/*
 * Callback for a message list: item clicks by position, and a send-message action.
 */
package net.dravator.shouguang.user.msgcenter;

public interface OnMsgListClick {

    public void onListItemlick(int position);

    public void onSendMessageClick();
}
