package net.dravator.shouguang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.dravator.base.XHApp;

/**
 * 退出程序: finishes every screen the app has opened (a forced upgrade that can't go on ends
 * the app this way), then itself.
 */
public class FinishActivity extends Activity {

	public static void launch(Context context) {
		Intent intent = new Intent(context, FinishActivity.class);
		// This flag is needed because the context may not be an Activity, and starting an activity
		// from another kind of context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XHApp.getInstance().exitApplicationFinish();
		// This screen shows nothing and closes at once.
		finish();
	}
}
