/*
 * Lets the user edit a text, with an optional picture loaded from a URL, and post it to Sina
 * Weibo, Tencent Weibo or Renren, chosen by the "type" extra. onCreate wires the views, completes
 * a pending Tencent OAuth exchange and starts LoadImageTask, which downloads the picture into
 * pngBM. onResume fills the editor, title and binding label from the intent and the per-service
 * SharedPreferences flags. The title-right button's onClick checks the stored binding flag, then
 * either opens that service's binding flow or runs a background share. Sina uses AsyncTasks,
 * Tencent uses Runnables that report through handle, and Renren uses the SDK's async feed publish.
 * Every successful path calls onSuccess and then finishes.
 */
package net.dravator.share.module;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renren.api.connect.android.AsyncRenren;
import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.exception.RenrenAuthError;
import com.renren.api.connect.android.exception.RenrenError;
import com.renren.api.connect.android.feed.FeedPublishRequestParam;
import com.renren.api.connect.android.feed.FeedPublishResponseBean;
import com.renren.api.connect.android.view.RenrenAuthListener;
import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.Oauth2AccessTokenHeader;
import com.weibo.net.Utility;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dravator.share.R;
import net.dravator.share.module.renren.Util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the title buttons and the picture all route through
 * onClick by view id.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	private TextView tv_num;

	private EditText edit;
	private TextView statusView;

	/**
	 * Character budget for the counter. afterTextChanged subtracts the current length without
	 * clamping, so 150 typed characters shows -10 and nothing blocks sending.
	 */
	private int num = 140;

	private ProgressDialog progressDialog;
	private ImageView shareImageView;
	private String imgUrl;
	private String shareText;
	private ImageButton shareSubmit;
	/**
	 * Progress dialog shared by the Sina and Tencent share paths: shown before a share starts and
	 * hidden or dismissed by the task's completion code or by a handler.
	 */
	private ProgressDialog dialog = null;

	/**
	 * Same object as Weibo.getInstance(), so the token set in onResume or AuthDialogListener is
	 * the one update and sharePic send with.
	 */
	private Weibo weibo = Weibo.getInstance();

	/**
	 * Raw response body or error description from sentThread's HTTP post, parsed as JSON
	 * afterwards.
	 */
	private String strResult;

	private String shareType = "";// 分享类型: sina / tencent / renren

	/**
	 * Downloaded picture, written by LoadImageTask on a background thread and read by sharePic and
	 * TencentShareWithPicture; stays null when there is no URL or the download fails.
	 */
	private Bitmap pngBM = null;

	private ImageButton btnLeftButton, btnRight;

	/**
	 * File name cut from imgUrl including its leading slash, e.g. a URL ending in /a/b.png gives
	 * /b.png; used when saving or sending the picture.
	 */
	private String picNameString = "";

	/**
	 * Starts this screen with the three extras it reads: type selects the service, content
	 * prefills the editor in onResume, and img is the picture URL, where empty or missing means
	 * text only.
	 */
	public static void launch(Context context, String type, String content,
			String img) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("content", content);
		intent.putExtra("img", img);
		context.startActivity(intent);
	}

	/**
	 * Kept so onStop can unregister the receiver that registerBroadCast registers during onCreate.
	 */
	private BroadCaseReceiverUpdateUI broadCaseReceiverUpdateUI;
	private TextView tvMainTitle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_activity);
		// init has to run before the picture handling below because it assigns shareImageView.
		init();
		registerBroadCast();


		edit = (EditText) findViewById(R.id.et_share);

		imgUrl = getIntent().getStringExtra("img");
		// A missing extra is normalised to an empty string so later checks and the Renren feed
		// parameter never see null; INVISIBLE hides the picture but keeps its layout space.
		if (TextUtils.isEmpty(imgUrl)) {
			imgUrl = "";
			shareImageView.setVisibility(View.INVISIBLE);
		}
		Log.i("MainActivity", "imageUrl  " + imgUrl);
		if (!TextUtils.isEmpty(imgUrl)) {
			picNameString = imgUrl.substring(imgUrl.lastIndexOf("/"),
					imgUrl.length());
		}

		// 异步加载图片
		new LoadImageTask(imgUrl, shareImageView).execute();
	}

	/*
	 * 搞一个异步线程来加载图片
	 */
	class LoadImageTask extends AsyncTask<String, Integer, String> {
		/**
		 * Downloads on the AsyncTask executor. With an empty imgUrl, new URL("") throws
		 * MalformedURLException, which is caught, so pngBM stays null and onPostExecute leaves the
		 * view alone.
		 */
		URL picUrl = null;
		ImageView imageView;
		String imageurl;

		public LoadImageTask(String url, ImageView image) {
			this.imageView = image;
			this.imageurl = url;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				picUrl = new URL(imageurl);
				// decodeStream yields null for data it cannot decode, which also leaves pngBM
				// null.
				pngBM = BitmapFactory.decodeStream(picUrl.openStream());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final String result) {
			Log.i("MainActivity", "加载图片");
			if (!TextUtils.isEmpty(imageurl)) {
				// Runs on the UI thread and sets the bitmap as the view's background, not as its
				// image content.
				imageView.setBackgroundDrawable(new BitmapDrawable(pngBM));
			}
		}
	}

	/**
	 * Re-reads the intent on every resume, so coming back from a binding screen resets the editor
	 * to the original content and refreshes the title and binding label.
	 */
	@Override
	protected void onResume() {
		// ***********sina
		int status = getSharedPreferences("sinabangding", 0).getInt(
				"sinastatus", 0);

		// ************tencent
		int statustencent = getSharedPreferences("tencentbangding", 0).getInt(
				"tencentstatus", 0);

		// ************renren
		int statusrenren = getSharedPreferences("renrenbangding", 0).getInt(
				"renrensatus", 0);

		String shareContent = getIntent().getStringExtra("content");
		edit.setText(shareContent);

		shareType = getIntent().getStringExtra("type");

		String showsinaortencent = "";
		// The last matching test wins. A type outside sina, tencent and renren, including null,
		// keeps the Tencent title from the else branch.
		if ("renren".equals(shareType)) {
			showsinaortencent = "人人网分享";
		} else {
			showsinaortencent = "腾讯微博分享";
		}

		if ("sina".equals(shareType)) {
			showsinaortencent = "新浪微博分享";
		}

		if ("tencent".equals(shareType)) {
			showsinaortencent = "腾讯微博分享";
		}

		if ("renren".equals(shareType)) {
			showsinaortencent = "人人网分享";
		}
		tvMainTitle.setText(showsinaortencent);

		// For any other type the status label keeps the text it already had.
		if ("sina".equals(shareType)) {// 如果新浪微博
			if (status == 0) {
				statusView.setText("未绑定");
			} else {
				statusView.setText("已绑定");

				// When bound, restores the Sina token saved by AuthDialogListener in sinavalues
				// onto the shared Weibo instance, with expires_in defaulting to "0". It then
				// installs Oauth2AccessTokenHeader as Utility's authorization scheme.
				weibo.setupConsumerConfig("YOUR_SINA_APP_KEY",
						"YOUR_SINA_APP_SECRET");
				AccessToken accessToken = new AccessToken(getSharedPreferences(
						"sinavalues", 0).getString("token", ""),
						"YOUR_SINA_APP_SECRET");
				accessToken.setExpiresIn(getSharedPreferences("sinavalues", 0)
						.getString("expires_in", "0"));
				Weibo.getInstance().setAccessToken(accessToken);
				weibo.getAccessToken();
				Utility.setAuthorization(new Oauth2AccessTokenHeader());
			}
		} else if ("tencent".equals(shareType)) {
			if (statustencent == 0) {
				statusView.setText("未绑定");
			} else {
				statusView.setText("已绑定");
			}
		} else if ("renren".equals(shareType)) {
			if (statusrenren == 0) {
				statusView.setText("未绑定");
			} else {
				statusView.setText("已绑定");
			}
		}
		super.onResume();
	}

	/*
	 * 绑定
	 */
	public void bangding() {
		// Starts Sina's OAuth dialog with the app key, secret and redirect URL; onClick calls this
		// when sinabangding does not hold status 1.
		Weibo weibo = Weibo.getInstance();
		weibo.setupConsumerConfig("YOUR_SINA_APP_KEY",
				"YOUR_SINA_APP_SECRET");
		weibo.setRedirectUrl("http://sns.whalecloud.com/sina2/callback");
		weibo.authorize(ShareActivity.this);// 开始登陆认证
	}

	/**
	 * Wires the title buttons and picture to onClick and finishes a Tencent authorization if the
	 * intent carries its callback URL. Then sets up the share dialog, the character counter and a
	 * delayed keyboard toggle.
	 */
	public void init() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
		tvMainTitle = (TextView) findViewById(R.id.tvTitle);
		shareSubmit = (ImageButton) findViewById(R.id.share_submit);
		shareSubmit.setOnClickListener(this);
		// The submit button stays hidden; sending goes through the title-right button in onClick.
		shareSubmit.setVisibility(View.INVISIBLE);
		shareImageView = (ImageView) findViewById(R.id.share_image);
		shareImageView.setOnClickListener(this);



		// 腾讯微博的
		String url = getIntent().getStringExtra("oauth_verifier_url");// 回调地址
		String type = getIntent().getStringExtra("type");// 查看是否是分享 腾讯微博
		try {
			// Runs only when the screen is reopened with the Tencent callback URL. The verifier
			// comes from its v query parameter and is exchanged for tokens through
			// OauthClientWkHb.
			if ("tencent".equals(type) && !TextUtils.isEmpty(url)) {// 如果是腾讯的微博
				// 获取oauth_verifier
				String oauth_verifier = Uri.parse(url).getQueryParameter("v");
				Comment.oauth.oauth_verifier = oauth_verifier;
				// 组装access_token需要的参数,并获取access_token
				Comment.oauth = OauthClientWkHb.accessToken(Comment.oauth,
						ShareActivity.this);
				String oauthoauth_token = Comment.oauth.oauth_token;
				String oauthoauth_token_secret = Comment.oauth.oauth_token_secret;

				// Status 1 and both tokens are written only after the exchange returns. Any
				// exception jumps to the catch, leaving the stored binding as it was.
				getSharedPreferences("tencentbangding", 0).edit()
						.putInt("tencentstatus", 1).commit();// 成功登陆了 状态变为1

				getSharedPreferences("tencentbangding", 0).edit()
						.putString("oauthoauth_token", oauthoauth_token)
						.commit();

				getSharedPreferences("tencentbangding", 0)
						.edit()
						.putString("oauthoauth_token_secret",
								oauthoauth_token_secret).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		edit = (EditText) findViewById(R.id.et_share);
		tv_num = (TextView) findViewById(R.id.num);
		statusView = (TextView) findViewById(R.id.status);

		dialog = new ProgressDialog(ShareActivity.this);
		dialog.setMessage("分享中...");
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);

		// This second dialog replaces the first, so the shared dialog shows the longer message
		// with ProgressDialog's default settings.
		dialog = new ProgressDialog(ShareActivity.this);
		dialog.setMessage("分享中...请稍等...");

		tv_num.setText("还可输入" + num + "个字");

		// Toggles the soft keyboard once, one second after setup; the task runs on the Timer's own
		// thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) ShareActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}, 1000);

		edit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// With 12 characters the counter reads 128. It also fires when onResume calls
				// setText, so the count matches the prefilled content.
				int number = num - s.length();
				tv_num.setText("还可输入" + number + "个字");
			}
		});
	}

	// ****************************** 以下为新浪微博的 *******************************
	/*
	 * 修改微博
	 */
	private String update(Weibo weibo, String status, String lon, String lat)
			throws WeiboException {
		// Posts to statuses/update.json with the current access token; lon and lat are added only
		// when non-empty, and the callers pass null for both. Returns the raw body, which
		// SubMitMyData scans for error_code.
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("status", status);
		if (!TextUtils.isEmpty(lon)) {
			bundle.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			bundle.add("lat", lat);
		}
		String rlt = "";
		String url = Weibo.SERVER + "statuses/update.json";
		rlt = weibo.request(this, url, bundle, "POST", weibo.getAccessToken());
		return rlt;
	}

	private String sharePic(Weibo weibo, String status, String lon, String lat,
			String img) throws WeiboException {
		// Writes pngBM to storage under picNameString via SaveBitmap and sends the returned path
		// as pic to statuses/upload.json. onClick starts ShareSinaPic only after
		// SaveBitmap.isSdKar succeeds.
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("status", status);
		Log.i("MainActivity", picNameString);
		SaveBitmap saveBitmap = new SaveBitmap(ShareActivity.this);// 保存图片
		String urlPathString = saveBitmap.savePic(pngBM, picNameString);
		bundle.add("pic", urlPathString);
		if (!TextUtils.isEmpty(lon)) {
			bundle.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			bundle.add("lat", lat);
		}
		String rlt = "";
		String url = Weibo.SERVER + "statuses/upload.json";
		rlt = weibo.request(this, url, bundle, "POST", weibo.getAccessToken());
		return rlt;
	}

	/**
	 * Copies the stream one byte at a time until read returns -1, so an empty stream gives an
	 * empty array; the input stream is left open for the caller.
	 */
	public byte[] InputStreamToByte(InputStream iStrm) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = iStrm.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}

	/**
	 * Sina authorization callbacks. A completed login stores access_token and expires_in in
	 * sinavalues and status 1 in sinabangding, which onResume and onClick read, then applies the
	 * token to the shared Weibo instance.
	 */
	class AuthDialogListener implements WeiboDialogListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			getSharedPreferences("sinavalues", 0).edit()
					.putString("token", token).commit();
			getSharedPreferences("sinavalues", 0).edit()
					.putString("expires_in", expires_in).commit();
			getSharedPreferences("sinabangding", 0).edit()
					.putInt("sinastatus", 1).commit();
			AccessToken accessToken = new AccessToken(token,
					"YOUR_SINA_APP_SECRET");
			accessToken.setExpiresIn(expires_in);
			Weibo.getInstance().setAccessToken(accessToken);
			initsinaStatus();

		}

		@Override
		public void onError(DialogError e) {
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			// Cancelling clears the binding flag, so the next send asks to bind again; errors only
			// show a toast and leave the flags as they were.
			getSharedPreferences("sinabangding", 0).edit()
					.putInt("sinastatus", 0).commit();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Only the value 1 counts as bound. Called after Sina login and by the Update_UI broadcast, it
	 * sets the label even when the current type is not sina.
	 */
	public void initsinaStatus() {
		int status = getSharedPreferences("sinabangding", 0).getInt(
				"sinastatus", 0);
		if (status == 1) {
			statusView.setText("已绑定");
		} else {
			statusView.setText("未绑定");
		}
	}

	/**
	 * Created on the main thread with the activity, so the Tencent Runnables on other threads can
	 * report here. what 1 is success and closes the screen, 0 is failure, 3 is the rate-limit
	 * case, and other values only dismiss the dialog.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (msg.what == 1) {
				Toast.makeText(ShareActivity.this, "微博分享成功", Toast.LENGTH_SHORT)
						.show();
				onSuccess();
				edit.setText("");
				finish();
			} else if (msg.what == 0) {
				Toast.makeText(ShareActivity.this, "微博分享失败",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				Toast.makeText(ShareActivity.this, "微博分享失败,当前访问被限制!",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	class SubMitMyData extends AsyncTask<String, Integer, String> {/* 异步线程 */

		protected String doInBackground(String... arg0) {
			// The editor is read from the background thread at send time, so the text is taken as
			// it is when the task runs.
			shareText = edit.getText().toString();

			String Result = "success";
			try {
				String rlt = update(weibo, shareText, null, null);
				System.out.println(rlt);
				// Success means error_code is absent from the body. Otherwise the result becomes
				// the JSON error field, or "error" when the body cannot be parsed or the request
				// throws WeiboException.
				if (rlt.contains("error_code")) {
					String error = "error";
					try {
						JSONObject json = new JSONObject(rlt);
						error = (String) json.get("error");
						Result = error;
					} catch (JSONException e) {
						e.printStackTrace();
						Result = error;
					}
				} else {
					Result = "success";
				}
			} catch (WeiboException e) {
				e.printStackTrace();
				Result = "error";
			}
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			// hide keeps the dialog instance for later shares; on failure the server's error text
			// is appended to the toast.
			dialog.hide();
			if ("success".equals(result)) {
				Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG)
						.show();
				onSuccess();
				finish();
			} else {
				Toast.makeText(ShareActivity.this,
						"分享失败,可能次数太频繁或内容与上次一致,请稍后重试!" + result,
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
			super.onPreExecute();
		}

	}

	// 发送微博动态 带图的
	class ShareSinaPic extends AsyncTask<String, Integer, String> {

		/**
		 * Same decision rules as SubMitMyData, but the failure toast leaves out the error text.
		 */
		protected String doInBackground(String... arg0) {
			shareText = edit.getText().toString();

			String Result = "success";
			try {
				String rlt = sharePic(weibo, shareText, null, null, imgUrl);
				Log.i("MainActivity", "微博分享的返回结果" + rlt);
				if (rlt.contains("error_code")) {
					String error = "error";
					try {
						JSONObject json = new JSONObject(rlt);
						error = (String) json.get("error");
						Result = error;
					} catch (JSONException e) {
						e.printStackTrace();
						Result = error;
					}
				} else {
					Result = "success";
				}
			} catch (WeiboException e) {
				e.printStackTrace();
				Result = "error";
			}
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.hide();
			if ("success".equals(result)) {
				Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG)
						.show();
				onSuccess();
				finish();
			} else {
				Toast.makeText(ShareActivity.this, "分享失败,可能次数太频繁或内容与上次一致,请稍后重试!",
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
			super.onPreExecute();
		}

	}

	// ****************************** 以上为新浪微博的 *******************************

	/*
	 * 注册一个广播接收器
	 */
	public void registerBroadCast() {
		// Listens for Update_UI broadcasts so a Sina binding made elsewhere updates the label
		// while this screen is running.
		broadCaseReceiverUpdateUI = new BroadCaseReceiverUpdateUI();
		IntentFilter filter = new IntentFilter();
		filter.addAction("Update_UI");
		registerReceiver(broadCaseReceiverUpdateUI, filter);
	}

	/**
	 * For the title-right button every service follows one order: read its stored binding flag, go
	 * to binding if it is not 1, reject empty text, then choose a text-only or a picture share.
	 * Sina and Tencent picture shares also require SaveBitmap.isSdKar.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.share_image) {
			startActivity(new Intent(ShareActivity.this,
					AccountManagementActivity.class));
		} else if (id == R.id.ivTitleRight) {
			if ("sina".equals(shareType)) {
				int status = getSharedPreferences("sinabangding", 0).getInt(
						"sinastatus", 0);
				if (status == 1) {
					if (TextUtils.isEmpty(edit.getText().toString())) {
						Toast.makeText(ShareActivity.this, "请输入分享的内容",
								Toast.LENGTH_LONG).show();
					} else {
						if (TextUtils.isEmpty(imgUrl)) {// 如果imageUrl为空
							// 直接调用没有图片的接口
							new SubMitMyData().execute();
						} else {
							boolean isSdKar = SaveBitmap.isSdKar();
							if (isSdKar) {
								new ShareSinaPic().execute();
							} else {
								Toast.makeText(
										ShareActivity.this,
										"检测到您的手机没有安装存储卡，无法完成分享操作，非常抱歉。",
										3).show();
							}
						}
					}
				} else {
					Toast.makeText(ShareActivity.this, "您尚未绑定新浪微博账号请先绑定",
							Toast.LENGTH_LONG).show();
					bangding();
				}
			} else if ("tencent".equals(shareType)) {// 腾讯微博 发送
				int tenventstatus = getSharedPreferences("tencentbangding", 0)
						.getInt("tencentstatus", 0);
				if (tenventstatus == 1) {
					if (TextUtils.isEmpty(edit.getText().toString())) {
						Toast.makeText(ShareActivity.this, "请输入分享的内容",
								Toast.LENGTH_LONG).show();
					} else {
						if (TextUtils.isEmpty(imgUrl)) {// 如果imageUrl为空
							// 直接调用没有图片的接口
							Log.d("cjy", "share only text ");
							// Runs on a plain thread; the result arrives through handle, which
							// dismisses the dialog shown next.
							Thread thread = new Thread(
									new TencentShareOnlyText());
							thread.start();
							dialog.show();
						} else {
							Log.d("cjy", "share with picture ");
							boolean isSdKar = SaveBitmap.isSdKar();
							if (isSdKar) {
								// on LoadImageTask's queue, so it runs once the picture is loaded
								AsyncTask.SERIAL_EXECUTOR.execute(new TencentShareWithPicture());
								dialog.show();
							} else {
								Toast.makeText(
										ShareActivity.this,
										"检测到您的手机没有安装存储卡，无法完成分享操作，非常抱歉。",
										3).show();
							}
						}

					}
				} else {
					Toast.makeText(ShareActivity.this, "您尚未绑定腾讯微博账号请先绑定",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(ShareActivity.this,
							AuthorActivity.class);
					startActivity(intent);
				}
			} else if ("renren".equals(shareType)) {
				// Renren's flag is stored under renrensatus, the same key onResume reads.
				int renrenstatus = getSharedPreferences("renrenbangding", 0)
						.getInt("renrensatus", 0);

				if (renrenstatus == 1) {
					if (TextUtils.isEmpty(edit.getText().toString())) {
						Toast.makeText(ShareActivity.this, "请输入分享的内容",
								Toast.LENGTH_LONG).show();
					} else {
						// Renren has no picture branch: it authorizes through the SDK on every
						// send and passes imgUrl as the feed image.
						sentZhuangTai();
					}
				} else {
					Toast.makeText(ShareActivity.this, "您尚未绑定人人账号请先绑定",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(ShareActivity.this,
							RenRenWebViewActivity.class);
					startActivity(intent);
				}
			}
		} else if (id == R.id.ivTitleLeft) {
			finish();
		}
	}

	/*
	 * 接受广播
	 */
	class BroadCaseReceiverUpdateUI extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			initsinaStatus();
		}

	}

	/*
	 * 发布人人网新鲜事
	 */
	public void sentZhuangTai() {
		// Delegates to the SDK-based sentThreadII; sentThread is the direct REST form of a Renren
		// status post.
		sentThreadII();
	}

	protected void showProgress() {
		showProgress("Please wait", "progressing");
	}

	/**
	 * Keeps the dialog in progressDialog so the Renren error callbacks can cancel it.
	 */
	protected void showProgress(String tilte, String content) {
		progressDialog = ProgressDialog.show(this, tilte, content);
	}

	private Renren renren;

	/**
	 * Creates the Renren client on first use and keeps it in renren, then asks it to authorize.
	 * Only onComplete publishes; auth errors and cancels do nothing and leave the screen open.
	 */
	public void sentThreadII() {

		if (renren == null) {
			renren = new Renren("YOUR_RENREN_API_KEY",
					"YOUR_RENREN_SECRET", "YOUR_RENREN_APP_ID", this);
			renren.init(this);
		}
		renren.authorize(ShareActivity.this, new RenrenAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				AsyncRenren asyncRenren = new AsyncRenren(renren);
				// Hides the shared share dialog and shows progressDialog for the publish instead.
				dialog.hide();
				showProgress();
				String name = Share.getAppName();
				String description = edit.getText().toString();
				String url = "http://www.baidu.com";
				String caption = "";
				String actionName = "";
				String actionLink = "http://www.google.com";
				String message = edit.getText().toString();
				// The feed uses the editor text as both description and message, imgUrl as its
				// picture, which is empty when there is none, and the application name from Share.
				FeedPublishRequestParam param = new FeedPublishRequestParam(
						name, description, url, imgUrl, caption, actionName,
						actionLink, message);
				AbstractRequestListener<FeedPublishResponseBean> listener = new AbstractRequestListener<FeedPublishResponseBean>() {
					public void onComplete(FeedPublishResponseBean feedPublishResponseBean) {
						// The SDK listener callbacks make no promise of the main thread, so each
						// UI update is posted with runOnUiThread.
						ShareActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								showToast("分享成功");
								onSuccess();
								ShareActivity.this.finish();
							}
						});
					}

					public void onRenrenError(final RenrenError renrenError) {
						Log.d("cjy", renrenError.toString());
						ShareActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.cancel();
								showToast(renrenError.getMessage());
								Log.d("cjy", "发送出错");

							}
						});
					}

					@Override
					public void onFault(final Throwable fault) {
						ShareActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								progressDialog.cancel();
								Log.d("cjy", "发送onFault");
								showToast(fault.getMessage());
							}
						});
					}
				};
				asyncRenren.publishFeed(param, listener, true);
			}

			@Override
			public void onRenrenAuthError(RenrenAuthError renrenAuthError) {

			}

			@Override
			public void onCancelLogin() {

			}

			@Override
			public void onCancelAuth(Bundle values) {

			}

		});

	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	private String sig;

	/**
	 * Reports sentThread's outcome: any positive what counts as success, and sentThread only ever
	 * sends 1 or -1.
	 */
	Handler renrenhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what > 0) {
				onSuccess();
				Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_LONG).show();
			}
			dialog.hide();
		}
	};

	/**
	 * Posts status.set to the Renren REST endpoint as a UTF-8 form carrying sig, Util.access_token
	 * and JSON format. The body, or a description of the failure, goes into strResult.
	 */
	public void sentThread(final String text) {
		new Thread() {
			public void run() {
				// Looper.prepare gives this thread a looper; Looper.loop at the end then keeps the
				// thread running its message loop after the result is sent.
				Looper.prepare();
				String serverUrl = "http://api.renren.com/restserver.do";
				String signature = sig;// 签名
				String method = "status.set";// 调用的方法
				String v = "1.0";// 协议版本，这里填1.0
				String status = text;// 状态的内容
				String access_token = Util.access_token;// Access Token
				String format = "JSON";// 返回格式
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				paramList.add(new BasicNameValuePair("sig", signature));
				paramList.add(new BasicNameValuePair("method", method));
				paramList.add(new BasicNameValuePair("v", v));
				paramList.add(new BasicNameValuePair("status", status));
				paramList.add(new BasicNameValuePair("access_token",
						access_token));
				paramList.add(new BasicNameValuePair("format", format));
				client = new DefaultHttpClient();
				try {
					HttpPost postMethod = new HttpPost(serverUrl);
					postMethod.setEntity(new UrlEncodedFormEntity(paramList,
							"UTF-8"));
					HttpResponse response = client.execute(postMethod);
					// A non-200 reply is stored as plain text, which then fails the JSON parse
					// below and ends as -1.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						strResult = EntityUtils.toString(response.getEntity());
					} else {
						strResult = "Error Response: "
								+ response.getStatusLine().toString();
					}
					Log.i("MainActivity", "sig     " + sig);
					Log.i("MainActivity", "strResult     " + strResult);
				} catch (ClientProtocolException e) {
					strResult = e.getMessage().toString();
					e.printStackTrace();
				} catch (IOException e) {
					strResult = e.getMessage().toString();
					e.printStackTrace();
				} catch (Exception e) {
					strResult = e.getMessage().toString();
					e.printStackTrace();
				}

				// Worked cases: a body of {"result":1} gives what 1. A non-JSON body leaves result
				// null, Integer.parseInt(null) throws NumberFormatException, and what stays -1.
				String result = null;
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					result = jsonObject.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				int what = -1;
				try {
					int parseInt = Integer.parseInt(result);
					if (parseInt == 1) {// 发布成功！
						what = 1;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					what = -1;
				}
				renrenhandler.sendEmptyMessage(what);
				Looper.loop();
			}

		}.start();
	}

	/*
	 * 分享成功回调
	 */
	private void onSuccess() {
		// Share.onSuccessed is an optional hook run on the calling thread; every caller shown here
		// runs on the main thread.
		if (Share.onSuccessed != null) {
			Share.onSuccessed.run();
		}
	}

	private HttpClient client;

	/**
	 * Builds the same status.set fields that sentThread sends, apart from sig, as key=value
	 * strings and returns their signature.
	 */
	public String getParams(String text) {
		List<String> parList = new ArrayList<String>();
		String method = "status.set";// 调用的方法
		String v = "1.0";// 协议版本，这里填1.0
		String status = text;// 状态的内容
		String access_token = Util.access_token;// Access Token
		String format = "JSON";// 返回格式
		parList.add("method=" + method);
		parList.add("v=" + v);
		parList.add("status=" + status);
		parList.add("access_token=" + access_token);
		parList.add("format=" + format);
		// 调用生成签名的方法
		String appSecret = "YOUR_RENREN_SECRET";
		String signature = getSignature(parList, appSecret);
		return signature;
	}

	// 用于生成签名的方法
	public String getSignature(List<String> parList, String appSecret) {
		// Sorting compares whole key=value strings, so access_token=... comes before format=JSON,
		// method=..., status=... and v=1.0. The strings are joined with no separator, the secret
		// is appended, and the MD5 digest is written as lowercase hex.
		String signature = null;

		// 将参数按照字母升序排列
		Collections.sort(parList);
		StringBuffer sb = new StringBuffer();
		// 把字符串拼接到一起
		for (String str : parList) {
			sb.append(str);
		}
		// 加上密钥
		sb.append(appSecret);

		try {// 采用UTF-8字符集生成签名
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuffer hex = new StringBuffer();
			try {
				for (byte b : digest.digest(sb.toString().getBytes("UTF-8"))) {
					// 字节转换成16进制表示
					hex.append(Integer.toHexString(0xF & b >>> 4));
					hex.append(Integer.toHexString(0xF & b));
				}
			} catch (UnsupportedEncodingException ex) {
				// 采用默认字符集生成签名
				for (byte b : digest.digest(sb.toString().getBytes())) {
					// 字节转换成16进制表示
					hex.append(Integer.toHexString(0xF & b >>> 4));
					hex.append(Integer.toHexString(0xF & b));
				}
			}
			signature = hex.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return signature;
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Exceptions from unregistering are caught and printed, so onStop itself does not throw
		// from here.
		try {
			if (broadCaseReceiverUpdateUI != null) {
				unregisterReceiver(broadCaseReceiverUpdateUI);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 腾讯微博分享文字内容，使用已保存的oauth_token与oauth_token_secret
	 */
	class TencentShareOnlyText implements Runnable {

		@Override
		public void run() {
			if (!TextUtils.isEmpty(edit.getText().toString())) {
				try {
					String leftContentString = edit.getText().toString().trim();
					String oauthoauth_token_string = getSharedPreferences(
							"tencentbangding", 0).getString(
							"oauthoauth_token", "");
					String oauthoauth_token_secret_string = getSharedPreferences(
							"tencentbangding", 0).getString(
							"oauthoauth_token_secret", "");

					String sendMessage = WeiboQQAPIWkHb.sendMessage(
							oauthoauth_token_string,
							oauthoauth_token_secret_string,
							leftContentString, "", "", "", ShareActivity.this);
					Log.i("MainActivity", "指向的结果是:" + sendMessage);

					JSONObject jsonObject = new JSONObject(sendMessage);
					String msgString = jsonObject.getString("msg");
					// Both ok and access rate limit reset tencentflag in the tencent preferences.
					// Inside these branches the local edit is the preferences editor, hiding the
					// EditText field.
					if ("ok".equals(msgString)) {
						SharedPreferences preferences = getSharedPreferences(
								"tencent", 0);
						SharedPreferences.Editor edit = preferences.edit();
						edit.putInt("tencentflag", 0);
						edit.commit();
						handle.sendEmptyMessage(1);
					} else if ("access rate limit".equals(msgString)) {
						SharedPreferences preferences = getSharedPreferences(
								"tencent", 0);
						SharedPreferences.Editor edit = preferences.edit();
						edit.putInt("tencentflag", 0);
						edit.commit();
						handle.sendEmptyMessage(3);
					} else {
						handle.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// Any failure, including a reply that is not JSON or has no msg field, reports
					// code 0.
					e.printStackTrace();
					handle.sendEmptyMessage(0);
				}
			}
		}

	}

	/*
	 * 腾讯附图片的逻辑
	 */
	class TencentShareWithPicture implements Runnable {

		@Override
		public void run() {
			// Same flow as TencentShareOnlyText, but it sends pngBM and picNameString as well; it
			// runs after LoadImageTask, which fills pngBM (null if the download failed).
			if (!TextUtils.isEmpty(edit.getText().toString())) {
				try {
					String leftContentString = edit.getText().toString().trim();
					String oauthoauth_token_string = getSharedPreferences(
							"tencentbangding", 0).getString(
							"oauthoauth_token", "");
					String oauthoauth_token_secret_string = getSharedPreferences(
							"tencentbangding", 0).getString(
							"oauthoauth_token_secret", "");
					// pngBM is passed as is and may be null; picNameString keeps the leading slash
					// it got in onCreate.
					String sendMessage = WeiboQQAPIWkHb.sendPicMessage(
							oauthoauth_token_string,
							oauthoauth_token_secret_string,
							leftContentString, "", "", "", ShareActivity.this,
							pngBM, picNameString);
					Log.i("MainActivity", "指向的结果是:" + sendMessage);

					JSONObject jsonObject = new JSONObject(sendMessage);
					String msgString = jsonObject.getString("msg");

					if ("ok".equals(msgString)) {
						SharedPreferences preferences = getSharedPreferences(
								"tencent", 0);
						SharedPreferences.Editor edit = preferences.edit();
						edit.putInt("tencentflag", 0);
						edit.commit();
						handle.sendEmptyMessage(1);
					} else if ("access rate limit".equals(msgString)) {
						SharedPreferences preferences = getSharedPreferences(
								"tencent", 0);
						SharedPreferences.Editor edit = preferences.edit();
						edit.putInt("tencentflag", 0);
						edit.commit();
						handle.sendEmptyMessage(3);
					} else {
						handle.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handle.sendEmptyMessage(0);
				}
			}
		}

	}

}
