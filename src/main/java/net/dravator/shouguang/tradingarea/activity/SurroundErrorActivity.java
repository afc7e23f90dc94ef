/*
 * Collects an error report about a shop or place and sends it to the server. launch packs five
 * string extras, and initWidgets reads them back and picks one of two forms by tag. The
 * title-right button runs doSubmit, which checks the visible form and then starts the shared async
 * helper. The helper's callbacks show a progress dialog, post the report through wsUserShopError,
 * and toast the outcome. A successful report closes the screen.
 */
package net.dravator.shouguang.tradingarea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.base.BaseActivity;
import net.dravator.base.XHApp;
import net.dravator.base.utils.ProgressDialogUtil;
import net.dravator.base.utils.RequestDataByHttpAsyncTaskUnits;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.tradingarea.RegularExpression;
import net.dravator.shouguang.tradingarea.ResultEntity;
import net.dravator.shouguang.tradingarea.WebInterfaceImpl;
import net.dravator.shouguang.user.UserCenter;

public class SurroundErrorActivity extends BaseActivity implements
		View.OnClickListener, RequestDataByHttpAsyncTaskUnits.CallBackAsyncLister {

	TextView tvTitle = null;

	String title = "";

	String id = "";

	String tag = "";

	String attribute = "";
	String shopname = "";

	ImageView ivTitleRight = null;

	RelativeLayout llOtherLayout = null;
	LinearLayout llDetailLayout = null;
	/**
	 * Character budget for the free-text box; the counter shows num minus the current length, so
	 * 30 typed characters display 110.
	 */
	int num = 140;
	TextView tvshowinfo = null;

	EditText etsurroudName;

	EditText etsurroudAddress;

	EditText etsurroudPhone;

	EditText etotherContent;

	/**
	 * The extra keys written here must match the keys initWidgets reads. Every value is passed as
	 * a String.
	 */
	public static void launch(Activity context, String title, String id,
			String tag, String attribute, String shopname) {

		Intent intent = new Intent(context, SurroundErrorActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		intent.putExtra("tag", tag);
		intent.putExtra("attribute", attribute);
		intent.putExtra("shopname", shopname);
		context.startActivity(intent);
	}

	RequestDataByHttpAsyncTaskUnits requestDataByHttpAsyncTaskUnits = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surrounderror_activity);
		// The helper is built and given this activity as its callback before any click can reach
		// doSubmit, which calls executeloaddata on it.
		requestDataByHttpAsyncTaskUnits = new RequestDataByHttpAsyncTaskUnits(
				this);
		requestDataByHttpAsyncTaskUnits.setCallBackAsyncLister(this);

		initWidgets();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWidgets() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		// Extras are read here rather than at field declaration, so the fields keep their
		// empty-string defaults only until this runs.
		this.id = this.getIntent().getStringExtra("id");
		this.title = this.getIntent().getStringExtra("title");
		this.tag = this.getIntent().getStringExtra("tag");
		this.attribute = this.getIntent().getStringExtra("attribute");
		this.shopname = this.getIntent().getStringExtra("shopname");

		this.tvTitle.setText(title);
		this.tvshowinfo = (TextView) this.findViewById(R.id.tvshowinfo);
		ivTitleRight = (ImageView) this.findViewById(R.id.ivTitleRight);
		ivTitleRight.setOnClickListener(this);

		llOtherLayout = (RelativeLayout) this.findViewById(R.id.llOtherLayout);
		llDetailLayout = (LinearLayout) this.findViewById(R.id.llDetailLayout);

		etsurroudName = (EditText) this.findViewById(R.id.etsurroudName);
		etsurroudAddress = (EditText) this.findViewById(R.id.etsurroudAddress);
		etsurroudPhone = (EditText) this.findViewById(R.id.etsurroudPhone);

		etotherContent = (EditText) this.findViewById(R.id.etotherContent);
		// Updates the remaining-characters label after every edit to the free-text box. Only
		// afterTextChanged affects what is shown.
		etotherContent.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				this.temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The count is recomputed from the full text each time rather than adjusted by the
				// change size. Pasting 50 characters into an empty box therefore shows 90.
				int number = num - s.length();
				tvshowinfo.setText("还可输入" + number + "个字");
			}
		});

		// The tag "other" shows the free-text layout and hides the name, address and phone form.
		// Any other tag does the reverse. doSubmit branches on the same test, so validation always
		// matches the visible form.
		if (tag.equals("other")) {
			llOtherLayout.setVisibility(View.VISIBLE);
			llDetailLayout.setVisibility(View.GONE);

		} else {
			llOtherLayout.setVisibility(View.GONE);
			llDetailLayout.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;

		case R.id.ivTitleRight:
			doSubmit();
			break;

		default:
			break;
		}

	}

	/**
	 * Validates only the fields of the form that is showing. It sends nothing and shows a toast
	 * when a check fails.
	 */
	public void doSubmit() {
		if (tag.equals("other")) {
			if (TextUtils.isEmpty(etotherContent.getText().toString())) {
				ToastView.showToast("请输入内容");
			} else {
				requestDataByHttpAsyncTaskUnits.executeloaddata();
			}
		} else {
			if (TextUtils.isEmpty(etsurroudName.getText().toString())
					|| TextUtils.isEmpty(etsurroudAddress.getText().toString())
					|| TextUtils.isEmpty(etsurroudPhone.getText().toString())) {
				// Only the first empty field is reported, checked in the order name, address,
				// phone. Filling the name alone therefore prompts for the address next.
				if (TextUtils.isEmpty(etsurroudName.getText().toString())) {
					ToastView.showToast("请输入商户或地点名");
				} else if (TextUtils.isEmpty(etsurroudAddress.getText()
						.toString())) {
					ToastView.showToast("请输入地址");
				} else if (TextUtils
						.isEmpty(etsurroudPhone.getText().toString())) {
					ToastView.showToast("请输入电话");
				}

			} else {
				// All three fields are filled at this point; the phone must also pass
				// RegularExpression.checkMobile before the request starts.
				if (RegularExpression.checkMobile(etsurroudPhone.getText()
						.toString())) {
					requestDataByHttpAsyncTaskUnits.executeloaddata();
				}else{
					ToastView.showToast("请输入正确的电话!");
				}

			}
		}

	}

	@Override
	public void onPreExecute(int currnetpage) {
		ProgressDialogUtil.getProgressDialogStance().showProgressDialog(this,
				"操作中", "请稍等...正在提交中...");

	}

	/**
	 * Sends all four text fields whatever the tag, so the hidden form's fields go out as they
	 * stand. The name falls back to the shopname extra when the name box is blank, which is the
	 * case in the "other" form. The user id and the coordinates from XHApp are turned into strings
	 * by concatenating them with an empty string.
	 */
	@Override
	public List<Object> doInBackground(boolean ishasNetwork, int currentpage) {
		return WebInterfaceImpl
				.getWebInterfaceImpl()
				.wsUserShopError(
						UserCenter.getIns().getSavedUserId() + "",
						id,
						attribute,
						XHApp.getInstance().getLatitude() + "",
						XHApp.getInstance().getLongitude() + "",
						TextUtils.isEmpty(etsurroudName.getText().toString()) ? shopname : etsurroudName.getText().toString(),
						etsurroudPhone.getText().toString(),
						etsurroudAddress.getText().toString(),
						etotherContent.getText().toString());
	}

	@Override
	public void onPostExecute(List<Object> listdatas, int currentpage) {
		ProgressDialogUtil.getProgressDialogStance().hideProgressDialog();
		// A null or empty result hides the dialog without any toast and leaves the screen open.
		// Otherwise the first element is read as a ResultEntity. Only the status "Success" closes
		// the activity.
		if (listdatas != null && listdatas.size() > 0) {
			if ("Success".equals(((ResultEntity) listdatas.get(0)).getStatus())) {
				ToastView.showToast("提交成功");
				finish();
			} else {
				ToastView.showToast("提交失败");
			}

		}
	}

}
