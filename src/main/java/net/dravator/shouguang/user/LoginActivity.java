/*
 * Login screen: it checks the two fields, hands the credentials to UserCenter, and on success logs
 * the returned uid into the chat layer through UserChatUnits. The activity registers itself as the
 * chat login listener while its widgets are set up. Each failed chat login schedules a new attempt
 * ten seconds later.
 */
package net.dravator.shouguang.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.dravator.base.BaseActivity;
import net.dravator.base.XHApp;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.chat.UserChatUnits;

public class LoginActivity extends BaseActivity implements View.OnClickListener, UserCenter.ILoginSuccessListener,UserChatUnits.LoginCallBackListener {
	private EditText etUserName,etPassword;
	private UserChatUnits userChatUnits=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_activity);
		initWidgets();
	}
	private void initWidgets() {
		userChatUnits=UserChatUnits.getChatUnits(this);
		userChatUnits.setLoginCallBackListener(this);
		initTop();
		etUserName = (EditText)findViewById(R.id.etUserName);
		etPassword = (EditText)findViewById(R.id.etPassword);
	}
	@Override
	protected void onResume() {
		// Fills in the saved user name only when the field is empty, so text the user typed before
		// leaving the screen is kept.
		if (TextUtils.isEmpty(etUserName.getText().toString())) {
			etUserName.setText(UserCenter.getIns().getSavedUserName());
		}
		super.onResume();
	}

	private void initTop() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.bLogin).setOnClickListener(this);
		findViewById(R.id.bRegister).setOnClickListener(this);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.bRegister:
			startActivity(new Intent(this,RegisterActivity.class));
			break;
		case R.id.bLogin:
			loginUser();
			break;
		default:
			break;
		}
	}
	private void loginUser() {
		String userName = etUserName.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		// Emptiness is checked on the trimmed text, but login receives the untrimmed field
		// contents.
		if ("".equals(userName)) {
			ToastView.showToast("请输入帐号");
		} else if ("".equals(password)) {
			ToastView.showToast("请输入密码");
		} else {
			UserCenter.getIns().login(this, etUserName.getText().toString(), etPassword.getText().toString(), this);
		}
	}
	@Override
	public void loginsuccess(String uid) {
		ToastView.showToast("登录成功！");
		// The chat login follows the account login and uses the uid that the account login
		// returned.
		userChatUnits.onLogin(uid);
	}
	@Override
	public void returnLoginStatus(int loginstatus) {
		System.out.println("登录成功");
		// the chat's listeners are set by UserChatUnits on every chat login
	}
	@Override
	public void returnloginError(final int status,final String uid) {
		// Runs on the application's handler with the application context, so the retry does not
		// depend on this activity still being open; status is not used.
		XHApp.handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				UserChatUnits. getChatUnits(XHApp.getInstance()).onLogin(uid);
				
			}
		}, 10000);

	}
	
}
