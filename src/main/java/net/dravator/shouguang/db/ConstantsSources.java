/*
 * Holds the names, open modes and operation codes shared by the local SQLite layer: one table of
 * chat conversations and one of chat messages, plus the CREATE TABLE statements built from their
 * column names. SQLiteHelper runs the two statements when the database file is first created, and
 * DataBaseHelper switches on the read/write modes and operation codes. Fields declared in an
 * interface are implicitly public, static and final.
 */
package net.dravator.shouguang.db;

/**
 * 常量资源
 */
public interface ConstantsSources {

	// 记录id
	static final String FRIEND_CHAT_ID = "_id";
	// 好友id
	static final String FRIEND_CHAT_FRIEND_ID = "chat_id";
	// 昵称
	static final String FRIEND_CHAT_NIACK = "chat_niack";
	// 最新的消息
	static final String FRIEND_CHAT_LASTMSG = "chatlast_msgcontent";
	// 最新的时间
	static final String FRIEND_CHAT_CRATE_TIME = "chat_create_time";
	// 头像url
	static final String FRIEND_CHAT_HEAD_URL = "chat_head_url";

	// 表名
	static final String TABLE_FRIEND_CHAT = "friend_chat_tab";
	// 数据库名
	static final String DATABASENAME = "zgws_v3.0.db";
	// 版本号
	static final int databaseVersion = 1;
	// 读数据库
	static final int READ_DATABASE = 1;
	// 写数据库
	static final int WRITE_DATABASE = 2;

	// 增删改查的
	static final int OP_ADD = 0;
	static final int OP_DEL = 1;
	static final int OP_UPDATA = 2;
	/**
	 * DataBaseHelper.UpdataData has no branch for OP_QUERY, so passing it returns 0; reads go
	 * through the Query and query methods instead.
	 */
	static final int OP_QUERY = 3;

	/**
	 * Because of "if not exists", running this against a database that already has the table does
	 * nothing; SQLite does not enforce the varchar(20) lengths.
	 */
	static final String CREATE_CHAT_FRIEND_SQL = "create table if not exists "
			+ TABLE_FRIEND_CHAT + "(" + FRIEND_CHAT_ID
			+ " Integer primary key autoincrement, " + FRIEND_CHAT_FRIEND_ID
			+ " varchar(20) , " + FRIEND_CHAT_NIACK + " varchar(20) , "
			+ FRIEND_CHAT_LASTMSG + " varchar(20) , " + FRIEND_CHAT_CRATE_TIME
			+ " varchar(20)," + FRIEND_CHAT_HEAD_URL + " varchar(20) )";

	// 聊天消息
	// 表名
	static final String TABLE_MSG_CHAT_MSG = "friend_chat_tab_msg";

	// id
	static final String MSG_CHAT_ID = "_id";
	// 用户id
	static final String MSG_CHAT_USER_ID = "chat_id";
	// 具体的消息内容
	static final String MSG_CHAT_MSG_CONGENT = "msg_content";
	// 来源于谁或者发送给谁
	static final String MSG_CHAT_FROM_OR_TO = "form_or_to";
	// 发送时间
	static final String MSG_CHAT_SENDTIME = "chat_time";
	// 消息类型
	static final String MSG_CHAT_MSG_TYPE = "msg_type";
	// 视频长度
	public static final String MSG_VIDEO_LENGTH = "video_length";

	static final String CREATE_CHAT_MSG = "create table if not exists "
			+ TABLE_MSG_CHAT_MSG + "(" + MSG_CHAT_ID
			+ " Integer primary key autoincrement, " + MSG_CHAT_USER_ID
			+ " varchar(20) , " + MSG_CHAT_MSG_CONGENT + " varchar(20) , "
			+ MSG_CHAT_FROM_OR_TO + " varchar(20) , " + MSG_VIDEO_LENGTH
			+ " varchar(20) , " + MSG_CHAT_SENDTIME + " varchar(20) , "
			+ MSG_CHAT_MSG_TYPE + " varchar(20) )";

}
