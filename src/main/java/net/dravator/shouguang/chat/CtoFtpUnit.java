/*
 * Holds the FTP address, port and login for chat files in SharedPreferences, filled by one
 * wsSysFtpMessage request. The first getCtoFtpUnit call creates the singleton and starts that
 * request only when nothing has been stored yet. The getters read the preferences on each call, so
 * they start returning the server's values once the reply is saved.
 */
package net.dravator.shouguang.chat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.SysFtpMessageEntity;

/**
 * 聊天文件（图片、视频）上传的FTP账号: the server's wsSysFtpMessage for chat files (106003),
 * kept in preferences; until the first reply has come the getters give empty values.
 */
public class CtoFtpUnit {

	private static final int TYPE_CHAT_FILE = 106003;
	private static CtoFtpUnit ctoFtpUnit;
	private SharedPreferences prefs;

	private CtoFtpUnit(Context context) {
		// Only the application context is kept, so the singleton does not hold on to the activity
		// it was first given.
		prefs = context.getApplicationContext().getSharedPreferences(
				"chat_ftp", Context.MODE_PRIVATE);
	}

	public static synchronized CtoFtpUnit getCtoFtpUnit(Context context) {
		if (ctoFtpUnit == null) {
			ctoFtpUnit = new CtoFtpUnit(context);
			// A stored ftpUrl marks a finished load. If the request fails, nothing is stored and
			// the singleton does not ask again while the process lives; a later process start
			// retries.
			if (!ctoFtpUnit.prefs.contains("ftpUrl")) {
				ctoFtpUnit.load();
			}
		}
		return ctoFtpUnit;
	}

	private void load() {
		ServerAccess.getIns().wsSysFtpMessage(0, TYPE_CHAT_FILE,
				new OnRequestCallback() {

					@Override
					public void onResponse(int requestCode,
							ArrayList<Object> data, String result) {
						if (data != null && data.size() > 0) {
							// Only the first entry of the reply is used, and all four values are
							// written in one commit.
							SysFtpMessageEntity ftp = (SysFtpMessageEntity) data.get(0);
							prefs.edit().putString("ftpUrl", ftp.getFtpUrl())
									.putString("ftpPort", ftp.getFtpPort())
									.putString("account", ftp.getAccount())
									.putString("password", ftp.getPassword())
									.commit();
						}
					}

					@Override
					public void onError(int requestCode, int errorCode,
							String errorInfo) {
					}
				});
	}

	public String getFtpUrl() {
		return prefs.getString("ftpUrl", "");
	}

	public int getFtpPort() {
		try {
			// A missing, empty or non-numeric stored port falls back to 21, the standard FTP port.
			return Integer.parseInt(prefs.getString("ftpPort", "21"));
		} catch (NumberFormatException e) {
			return 21;
		}
	}

	public String getFtpuname() {
		return prefs.getString("account", "");
	}

	public String getFtpuPwd() {
		return prefs.getString("password", "");
	}
}
