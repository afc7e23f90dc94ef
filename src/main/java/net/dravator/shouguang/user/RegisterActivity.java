/*
 * Registration screen that reads a user name, password and confirmation from three fields, checks
 * them locally and sends the new account to the server through ServerAccess. The left title icon
 * closes the screen and the right one submits. On an "ok" reply, the returned entity becomes the
 * current user in UserCenter. The activity, acting as its own register listener, then registers
 * the id with the chat units, closes itself and opens the login screen.
 */
package net.dravator.shouguang.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dravator.base.BaseActivity;
import net.dravator.base.XHApp;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.chat.UserChatUnits;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.BaseEntity;
import net.dravator.shouguang.net.entity.UserLoginEntity;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, UserCenter.IRegisterListener {
	private EditText etUserName;// 用户名
	private EditText etConfirmPw;// 確認密碼
	private EditText etPassword;// 密碼

	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_register_activity);
		initWidgets();

	}

	/**
	 * 初始化界面
	 */
	private void initWidgets() {

		initTop();

		etUserName = (EditText) findViewById(R.id.etUserName);
		etConfirmPw = (EditText) findViewById(R.id.etConfirmPw);
		etPassword = (EditText) findViewById(R.id.etPassword);
	}

	// 初始化顶部标题栏
	private void initTop() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivTitleRight:
			register(this, etUserName.getText().toString().trim(), etPassword
					.getText().toString().trim(), etConfirmPw.getText()
					.toString().trim(), this);

			break;

		default:
			break;
		}

	}

	/*
	 * 校验用户名
	 */
	private boolean validateUserName(String userName) {
		// The pattern allows 3 to 15 characters drawn from lowercase ASCII letters, digits,
		// underscore, hyphen and CJK ideographs; matches() covers the whole string, so "ab" fails
		// on length and "Abc" fails on the uppercase A.
		Pattern pattern = Pattern
				.compile("^[a-z0-9\u4e00-\u9fa5_-]{3,15}$");
		Matcher matcher = pattern.matcher(userName);
		return matcher.matches();
	}

	/**
	 * The checks run in order: empty name or confirmation first, then password equality, then the
	 * name pattern. Only when all pass does it show a non-cancelable progress dialog and disable
	 * the submit icon, which blocks a second tap from sending a duplicate request.
	 */
	public void register(final Activity context, final String userName, String pw,
			String pwConfirm, final UserCenter.IRegisterListener registerListener) {

		if (TextUtils.isEmpty(pwConfirm.trim())||TextUtils.isEmpty(userName.trim())) {
			ToastView
					.showToast(context.getString(R.string.usernameOrPasswordIsEmpty));
		} else if (pwConfirm.equals(pw)) {
			if(!validateUserName(userName)){
				ToastView
				.showToast("用户名必须由3-15位英文、数字、下划线组成！");
			}else{
			progress = new ProgressDialog(context);
			progress.setMessage(context.getString(R.string.registerNow));
			progress.show();
			progress.setCancelable(false);// 设置是否可以通过点击Back键取消
			findViewById(R.id.ivTitleRight).setClickable(false);
			// The confirmation value is sent as the password; the equals check above guarantees it
			// matches pw.
			ServerAccess.getIns().wsUserReg(0, userName, pwConfirm,
					new OnRequestCallback() {

						@Override
						public void onResponse(int requestCode,
								ArrayList<Object> arrayList, String url) {
							// The submit icon is re-enabled on every response, whatever its
							// status.
							findViewById(R.id.ivTitleRight).setClickable(true);

							// Only the first element of the reply is read; an "ok" status is cast
							// to UserLoginEntity, so the server's success object must be that
							// subtype.
							BaseEntity userLoginEntity = (BaseEntity) arrayList.get(0);
							if ("RegExistAccount".equals(userLoginEntity.getStatus())) {
								ToastView.showToast("用户名已存在！");
								progress.hide();
							} else if ("ok".equals(userLoginEntity.getStatus())) {

								UserLoginEntity loginEntity = (UserLoginEntity) userLoginEntity;

								UserCenter.getIns().setSelfEntity(loginEntity);

								if (registerListener != null) {
									registerListener.registerSuccess(loginEntity.getId() + "");
								}

							}
						}
						@Override
						public void onError(int requestCode, int error_no,String url) {
								// On a network error the icon is re-enabled and the dialog hidden
								// with no message shown.
								findViewById(R.id.ivTitleRight).setClickable(true);
								progress.hide();
						}
					});
			}
		} else {
			ToastView
					.showToast(context.getString(R.string.confirmPasswordFailed));
		}
	}

	/** 注册成功后执行，跳转到登录页 */
	@Override
	public void registerSuccess(String uid) {
		// The uid string is handed to the chat units' onRegister before this screen finishes and
		// the login screen opens.
		System.out.println("用户的id:" + uid);
		UserChatUnits.getChatUnits(XHApp.getInstance()).onRegister(uid);
		this.finish();

		ToastView.showToast("注册成功请登录");
		startActivity(new Intent(this, LoginActivity.class));

	}

	
	public class RegisterCallBackListenerEvent implements UserChatUnits.RegisterCallBackListener {

		@Override
		public void registerStatus(int registerstatus) {
		}

	}

	public class LoginCallBackListenerEvent implements UserChatUnits.LoginCallBackListener {

		@Override
		public void returnLoginStatus(int loginstatus) {
			
				// The status argument is not checked; any call opens the user center and closes
				// this screen.
				System.out.println("登录成功初始化数据");
				ToastView.showToast("登录成功！");
				startActivity(new Intent(RegisterActivity.this,
						UserCenterActivity.class));
				finish();

			}

		@Override
		public void returnloginError(int loginstatus, final String uid) {
			
			// A failed chat login is retried for the same uid after 10 * 1000 ms, that is 10
			// seconds, on the app's shared handler.
			XHApp.handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// 登陆
					UserChatUnits.getChatUnits(XHApp.getInstance()).onLogin(uid);
				}
			}, 10 * 1000);
		}

	}

	
}
