package net.dravator.shouguang.user.msgcenter.privateletter;

/**
 * @ClassName: PrivateLetterEntity
 * @Description: 私信Entity
 * 
 */
public class PrivateLetterEntity {

	/** 是否是自己发送的消息 */
	public boolean isMe;
	/** 内容 */
	public String content;
	/** 发送时间 */
	public String time;

}
