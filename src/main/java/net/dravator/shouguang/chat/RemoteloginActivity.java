/*
 * Shows a title-less activity whose only content is a dialog that cannot be dismissed by back. The
 * dialog says the chat account was signed in elsewhere. "Reconnect" logs chat in again for the uid
 * from the launching intent, and either button closes the activity.
 */
package net.dravator.shouguang.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import net.dravator.shouguang.user.UserCenter;

public class RemoteloginActivity extends Activity {
	String uid="";
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first so that getIntent on the next line reads the new intent's uid.
		// When the running activity is relaunched, its new extras arrive here rather than in
		// onCreate.
		setIntent(intent);
		uid=getIntent().getStringExtra("uid");
		repeatLoginXmpp();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏了title
		super.onCreate(savedInstanceState);
		uid=getIntent().getStringExtra("uid");
		repeatLoginXmpp();
	}


	/** 帐号在别处登录：提示，可重新登录聊天 */
	public void repeatLoginXmpp(){
		if (TextUtils.isEmpty(uid)) {
			// A null extra also lands here. The saved id becomes a string by concatenation,
			// whatever its type.
			uid = UserCenter.getIns().getSavedUserId() + "";
		}
		new AlertDialog.Builder(this).setMessage("您的帐号已在其他地方登录，聊天已断开")
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserChatUnits.getChatUnits(getApplicationContext()).onLogin(uid);
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
	}
}
