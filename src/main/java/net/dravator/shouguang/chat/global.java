package net.dravator.shouguang.chat;

import com.jalmedor.ftpupload.ftpUploadEngine;
import com.jalmedor.xmpp.xmppEngine;

/**
 * 全局配置
 */
public class global {

	/** xmpp 服务. */
	public static xmppEngine g_xmppEngine = null;
	/** 上传服务. */
	public static ftpUploadEngine g_ftpUploadEngine = null;


}
