package net.dravator.shouguang.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravator.shouguang.R;

/**
 * Prompts the user to log in or register. The dialog dismisses itself before calling either
 * listener.
 */
public class LoginNeedDialog extends Dialog implements View.OnClickListener {
	private ImageView ivClose;
	private ImageView ivLogin;
	private ImageView ivRegister;
	private DialogInterface.OnClickListener loginListener;
	private DialogInterface.OnClickListener registerListener;
	private TextView tvMessage;
	private CharSequence message;
	
	public LoginNeedDialog(Context context) {
		super(context,R.style.User_dialog);
	}

	/**
	 * Listeners receive which = 1 for login and 2 for register.
	 */
	public void setLoginListener(DialogInterface.OnClickListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setRegisterListener(DialogInterface.OnClickListener registerListener) {
		this.registerListener = registerListener;
	}
	public void setMessage(CharSequence message) {
		// Shown with two leading spaces, at once or, when set before onCreate, from there. Without
		// a message the layout's own prompt stays.
		this.message = "  "+message;
		if (tvMessage != null) {
			tvMessage.setText(this.message);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_dialog);
		// The close, login and register views and the message use the ids ivSetting, ivLogin,
		// ivQrCode and tvContent; onClick matches on ivQrCode for register.
		ivClose = (ImageView)findViewById(R.id.ivSetting);
		ivLogin = (ImageView)findViewById(R.id.ivLogin);
		ivRegister = (ImageView)findViewById(R.id.ivQrCode);
		tvMessage = (TextView)findViewById(R.id.tvContent);
		ivClose.setOnClickListener(this);
		ivLogin.setOnClickListener(this);
		ivRegister.setOnClickListener(this);
		if (message != null) {
			tvMessage.setText(message);
		}
	}
	public void onClick(View v) {
		// Dismiss can throw if the window is already gone; the error is logged so the listener
		// still runs.
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (v.getId()) {
		case R.id.ivLogin:
			if (loginListener != null) {
				loginListener.onClick(this, 1);
			}
			break;
		case R.id.ivQrCode:
			if (registerListener != null) {
				registerListener.onClick(this, 2);
			}
			break;
		default:
			break;
		}
	}

}
