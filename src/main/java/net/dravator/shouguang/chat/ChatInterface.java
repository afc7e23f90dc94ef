package net.dravator.shouguang.chat;

import com.jalmedor.xmpp.xmppMessage;

import java.util.List;

/**
 * Contract between the chat screens and local storage for friends and message history.
 */
public interface ChatInterface {

	/**
	 * 
	 * get user msg history
	 * 
	 * @param uid
	 * @return message history
	 */
	List<Object> getHistoryByUid(String uid);

	/**
	 * 
	 * add friend list
	 * 
	 * @param userEntity
	 */
	void addToFriendlist(UserEntity userEntity);

	/**
	 * 
	 * delete friendlist
	 * 
	 */
	boolean deleteFriend(String id);

	/**
	 * 
	 * find all chat user list
	 * 
	 * @return chat user list
	 */
	List<Object> findallUserList();

	/**
	 * 
	 * update chat user list and add msg
	 * 
	 */
	void addUserChatListandMsg(String userid, String msgcontent,
			String contenttype, String msgstate);

	/**
	 * 
	 * add user msg
	 * 
	 * @param msg
	 */
	void addUserchatMsg(xmppMessage msg);

	/**
	 * 
	 * save info
	 * 
	 */
	void addUserchatMsg(String account, String data, String contenttype,
			String istsend, String length);

	/**
	 * 
	 * delete all chat users and messages
	 * 
	 */
	void deleteAllData();

	/**
	 * Only checks whether the friend row exists and stores nothing.
	 */
	void saveUserInfo(int uid);

}
