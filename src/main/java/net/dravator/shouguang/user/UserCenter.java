/*
 * Process-wide holder for the current user: a singleton keeps the logged-in entity in memory, with
 * null meaning logged out, and mirrors the name, encrypted password and id into shared
 * preferences. login saves those values after an "ok" reply, and autoLogin reads them back,
 * decrypts the password and logs in silently. logout clears the in-memory user, the saved password
 * and the id, but keeps the name. refreshSelfEntity fetches profile fields by id and merges them
 * into the current entity.
 */
package net.dravator.shouguang.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import net.dravator.base.XHApp;
import net.dravator.base.utils.Encrypt;
import net.dravator.base.utils.MsgBox;
import net.dravator.base.utils.Settings;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.chat.UserChatUnits;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.DetailIntroEntity;
import net.dravator.shouguang.net.entity.UserLoginEntity;
import net.dravator.shouguang.net.entity.UserMessageEntity;
import net.dravator.shouguang.user.collection.Collection;

/***
 * 封装用户操作
 */
public class UserCenter {

	public static final String USER_NAME = "savedUserName";
	public static final String PASSWORD = "savedPassword";
	public static final String USER_ID = "savedUid";
	private static UserCenter instance;

	/**
	 * Created lazily on the first call and then reused.
	 */
	public static UserCenter getIns() {
		if (instance == null) {
			instance = new UserCenter();
		}
		return instance;
	}

	private UserCenter() {
	}

	/** 当前用户，未登录时为null */
	private UserLoginEntity selfEntity;

	public void setSelfEntity(UserLoginEntity mine) {
		selfEntity = mine;
	}

	public boolean isLoggedOn() {
		return selfEntity != null;
	}

	/** 判断用户是否已登录，未登录则Alert提示。 */
	public boolean jugeLoggedOn(final Activity activity) {
		if (!isLoggedOn()) {
			MsgBox.alert("请先登录用户！", activity,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							activity.startActivity(new Intent(activity,
									LoginActivity.class));
						}
					});
			return false;
		}
		return true;
	}

	public int getSavedUserId() {
		// Prefers the in-memory id; otherwise it returns the id saved at the last successful
		// login, or 0 when none is saved or after logout.
		return isLoggedOn() ? selfEntity.getId() : Settings.getPreferences()
				.getInt(USER_ID, 0);
	}
	
	public UserLoginEntity getSelfEntity(){
		return selfEntity;
	}

	public String getNickName() {
		// Fallback display name used while no user is set.
		return selfEntity != null ? selfEntity.getNickName() : "海宁用户";
	}

	/***
	 * 收藏数据
	 */
	public void collect(DetailIntroEntity detail) {
		new Collection().insert(detail);
	}

	/***
	 * 自动登录,用于验证用户名和密码
	 */
	public void autoLogin(final Runnable runnable) {
		String name = Settings.getPreferences().getString(USER_NAME, "");
		String psw = Settings.getPreferences().getString(PASSWORD, "");

		// Both saved values must be non-empty; after logout the password is stored as "", so
		// auto-login stops here.
		if (!"".equals(name) && !"".equals(psw)) {
			psw = Encrypt.decrypt(psw);
			ServerAccess.getIns().wsUserLogin(0, name, psw,
					XHApp.getInstance().getLatitude() + "",
					XHApp.getInstance().getLongitude() + "",
					new OnRequestCallback() {

						@Override
						public void onResponse(int requestCode,
								ArrayList<Object> arrayList, String url) {
							// A reply whose status is not "ok" leaves selfEntity unchanged and
							// skips the runnable; errors are ignored the same way.
							if (!"ok".equals(((UserLoginEntity) arrayList.get(0)).getStatus())) return;
							selfEntity = (UserLoginEntity) arrayList.get(0);
							// The user is logged into chat before the caller's runnable runs.
							UserChatUnits.getChatUnits(XHApp.getInstance()).onLogin(selfEntity.getId() + "");
							runnable.run();

						}

						@Override
						public void onError(int requestCode, int error_no,
								String url) {

						}

					});
		}

	}

	/**
	 * 从服务器更新selfEntity的某些值
	 */
	public void refreshSelfEntity(final Runnable callback) {
		// getSavedUserId lets this work before any login completes, sending 0 when nothing is
		// saved.
		ServerAccess.getIns().wsUserMessage(0, getSavedUserId(),
				new OnRequestCallback() {

					@Override
					public void onResponse(int requestCode,
							ArrayList<Object> arrayList, String url) {
						if (arrayList != null && arrayList.size() > 0) {
							UserMessageEntity entity = (UserMessageEntity) arrayList
									.get(0);
							if (selfEntity == null) {
								// When no user is set, a blank entity is created to merge into, so
								// isLoggedOn becomes true after a refresh even without a login.
								selfEntity = new UserLoginEntity();
							}
							selfEntity.setHeadImg(entity.getHeadImg());
							selfEntity.setBadge(entity.getBadge());
							selfEntity.setAttention(entity.getAttention());
							selfEntity.setExp(entity.getExp());
							selfEntity.setFans(entity.getFans());
							selfEntity.setLandlord(entity.getLandlordp());
							selfEntity.setNickName(entity.getNickName());
							selfEntity.setRank(entity.getRank());
							selfEntity.setSignature(entity.getSignature());
							selfEntity.setUpperExp(entity.getUpperExp());
						}
						// The callback runs even when the reply is null or empty.
						if (callback != null) {
							callback.run();
						}
					}

					@Override
					public void onError(int requestCode, int error_no,
							String url) {

					}

				});
	}

	public interface IRegisterListener {

		void registerSuccess(String svrUserId);

	}

	 public interface ILoginSuccessListener {

	 void loginsuccess(String svrUserId);

	 }

	public void login(final Activity context, String name, String psw,
			final ILoginSuccessListener loginSuccessListener) {
		// Name and password are trimmed here, whereas registration receives strings trimmed by its
		// caller.
		final String userName = name.trim();
		final String password = psw.trim();
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage(context.getString(R.string.loging));
		progress.show();
		
		ServerAccess.getIns().wsUserLogin(0, userName, password,
				XHApp.getInstance().getLatitude() + "",
				 XHApp.getInstance().getLongitude() + "",
				new OnRequestCallback() {
					@Override
					public void onResponse(int requestCode,
							ArrayList<Object> arrayList, String url) {
						progress.hide();
						// The reply is assigned before its status is checked; only "LogonFailed"
						// resets it to null.
						selfEntity = (UserLoginEntity) arrayList.get(0);
						if ("LogonFailed".equals(selfEntity
								.getStatus())) {
							ToastView.showToast("用户名或密码错误！");
							selfEntity = null;
						} else if ("ok"
								.equals(selfEntity.getStatus())) {
							// Three separate commits save the name, the password (encrypted with
							// Encrypt and decrypted again in autoLogin and getSavedUserPassword)
							// and the id.
							Settings.getPreferences().edit()
									.putString(USER_NAME, userName).commit();
							Settings.getPreferences().edit()
									.putString(PASSWORD, Encrypt.encrypt(password))
									.commit();
							Settings.getPreferences().edit()
									.putInt(USER_ID, selfEntity.getId())
									.commit();

							// The listener is told before the user center opens and the calling
							// activity finishes.
							if (loginSuccessListener != null)
								loginSuccessListener.loginsuccess(selfEntity
										.getId() + "");
							context.startActivity(new Intent(context,
								UserCenterActivity.class));
							context.finish();
						}

					}

					@Override
					public void onError(int requestCode, int error_no, String url) {
						progress.hide();
						ToastView.showToast("登录失败！");
					}

				});
	}

	public String getSavedUserName() {
		return Settings.getPreferences().getString(UserCenter.USER_NAME, "");
	}

	public String getSavedUserPassword() {
		return Encrypt.decrypt(Settings.getPreferences().getString(
				UserCenter.PASSWORD, ""));
	}

	public void logout() {
		// The saved user name is left in place, so getSavedUserName still returns it after logout.
		selfEntity = null;
		UserChatUnits.getChatUnits(XHApp.getInstance()).uninitChat();
		Settings.getPreferences().edit().putString(UserCenter.PASSWORD, "")
				.commit();
		Settings.getPreferences().edit().putInt(UserCenter.USER_ID, 0).commit();
	}

}
