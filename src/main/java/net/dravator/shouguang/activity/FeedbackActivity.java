/*
 * Sends the trimmed text of the feedback box to the server with wsUserSugges and closes the screen
 * once the server answers. An empty box only shows a hint and sends nothing.
 */
package net.dravator.shouguang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.user.UserCenter;

/**
 * 意见反馈: sends the text with wsUserSugges, under the user's id when logged on (else 0).
 */
public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		final EditText etContent = (EditText) findViewById(R.id.etContent);
		findViewById(R.id.ivTitleLeft).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ibtnRight).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is trimmed first, so a box holding only spaces counts as empty and is
				// caught by the check below.
				String content = etContent.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					ToastView.showToast(getString(R.string.feedback));
					return;
				}
				UserCenter user = UserCenter.getIns();
				// The id is read when the button is pressed, not in onCreate, so a login done
				// after the screen opened is used.
				int uid = user.isLoggedOn() ? user.getSelfEntity().getId() : 0;
				ServerAccess.getIns().wsUserSugges(0, uid, content, new OnRequestCallback() {
					@Override
					public void onResponse(int requestCode, ArrayList<Object> objs, String info) {
						ToastView.showToast("感谢您的反馈！");
						finish();
					}

					@Override
					public void onError(int requestCode, int errorCode, String info) {
						// The screen stays open on failure and keeps the typed text, so the user
						// can press send again.
						ToastView.showToast(getString(R.string.requestFailed));
					}
				});
			}
		});
	}
}
