/*
 * Lets a logged-in user post a text comment on a shop image. launch passes shopid, imgid and fid
 * as int extras, which onClick reads back when sending. Tapping the title-right button checks the
 * login, then the content, then disables itself while ServerAccess.wsUserShopImageComment runs.
 * Both callbacks re-enable the button. A "Success" status closes the screen.
 */
package net.dravator.shouguang.tradingarea.activity;

import android.app.Activity;
import android.content.Intent;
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
import net.dravator.shouguang.net.entity.BaseEntity;
import net.dravator.shouguang.user.UserCenter;

public class UserReplyActivity extends BaseActivity implements View.OnClickListener {
	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reply_activity);
		initTop();
		initWidgets();
		initData();
	}

	/**
	 * The values are stored as ints and read back with getIntExtra defaults of 0, so a missing
	 * extra is sent as 0.
	 */
	public static void launch(Activity context, int shopid, int imgid, int fid) {
		Intent intent = new Intent(context, UserReplyActivity.class);
		intent.putExtra("shopid", shopid);
		intent.putExtra("imgid", imgid);
		intent.putExtra("fid", fid);
		context.startActivity(intent);
	}

	private void initTop() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
	}

	private void initWidgets() {
		initTop();
		etContent = (EditText) findViewById(R.id.etContent);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivTitleRight:
			// When jugeLoggedOn returns false, the tap does nothing further here.
			if (UserCenter.getIns().jugeLoggedOn(this)) {
				if (!TextUtils.isEmpty(etContent.getText().toString())) {
					// Disabling the button blocks duplicate posts while the request is pending.
					// onResponse and onError each restore it, so either outcome allows another
					// attempt.
					findViewById(R.id.ivTitleRight).setClickable(false);
					ServerAccess.getIns().wsUserShopImageComment(
							0,
							getIntent().getIntExtra("shopid", 0),
							getIntent().getIntExtra("imgid", 0),
							getIntent().getIntExtra("fid", 0),
							etContent.getText().toString(),
							new OnRequestCallback() {
	
								@Override
								public void onResponse(int requestCode, ArrayList<Object> list,
										String message) {
									findViewById(R.id.ivTitleRight).setClickable(true);
									// Only the first list element's status is checked. Anything
									// other than "Success" keeps the text in place so it can be
									// resent.
									if ("Success".equals(((BaseEntity) list
											.get(0)).getStatus())) {
										ToastView.showToast("发送成功！");
										finish();
									} else {
										ToastView.showToast("发送失败！");
									}
								}
	
								@Override
								public void onError(int requestCode, int errcode,
										String erromsg) {
									ToastView.showToast("发送失败！");
									findViewById(R.id.ivTitleRight).setClickable(true);
								}
							});
				} else {
					ToastView.showToast("请填写内容！");
				}
			}
			break;
		}
	}
}
