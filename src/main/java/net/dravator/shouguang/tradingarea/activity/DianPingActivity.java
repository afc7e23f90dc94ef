/*
 * Lets a logged-in user rate a shop and write a review, then posts both in the background. launch
 * passes the shop's name for the title and its id for the post; the submit icon stays disabled
 * until the reply arrives.
 */
package net.dravator.shouguang.tradingarea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.tradingarea.ResultEntity;
import net.dravator.shouguang.tradingarea.WebInterfaceImpl;
import net.dravator.shouguang.user.UserCenter;

/**
 * 点评商铺：评分和内容，登录后提交
 */
public class DianPingActivity extends BaseActivity implements View.OnClickListener {

	private RatingBar rbStartcount;
	private EditText etCommentcontent;

	public static void launch(Activity activity, String name, String id) {
		Intent intent = new Intent(activity, DianPingActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dp_content_activity);
		((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
		rbStartcount = (RatingBar) findViewById(R.id.rbStartcount);
		etCommentcontent = (EditText) findViewById(R.id.etCommentcontent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivTitleRight:
			// Nothing further happens here unless jugeLoggedOn returns true.
			if (UserCenter.getIns().jugeLoggedOn(this)) {
				if (TextUtils.isEmpty(etCommentcontent.getText().toString().trim())) {
					ToastView.showToast("请输入点评内容");
				} else {
					v.setClickable(false);
					// Arguments go in this order: user id, shop id, star count, text; the rating
					// is cast to int, so 3.5 stars is sent as 3.
					new Submit().execute(UserCenter.getIns().getSavedUserId() + "", getIntent().getStringExtra("id"),
							(int) rbStartcount.getRating() + "", etCommentcontent.getText().toString());
				}
			}
			break;
		}
	}

	private class Submit extends AsyncTask<String, Void, List<Object>> {
		@Override
		protected List<Object> doInBackground(String... p) {
			return WebInterfaceImpl.getWebInterfaceImpl().wsUserShopComment(p[0], p[1], p[2], p[3]);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// The icon is re-enabled before the check, so a failed post can be retried.
			findViewById(R.id.ivTitleRight).setClickable(true);
			// Only a non-empty reply whose first item has status Success counts as success; a null
			// reply or anything else shows the failure toast.
			if (result != null && result.size() > 0 && "Success".equals(((ResultEntity) result.get(0)).getStatus())) {
				ToastView.showToast("点评成功！");
				finish();
			} else {
				ToastView.showToast("点评失败！");
			}
		}
	}
}
