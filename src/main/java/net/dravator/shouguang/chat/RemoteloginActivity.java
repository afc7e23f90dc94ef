package net.dravator.shouguang.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class RemoteloginActivity extends Activity {
	String uid="";
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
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


	public void repeatLoginXmpp(){
	}
}
