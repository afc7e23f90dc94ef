/*
 * Shows the logged-in user's own profile from the self entity cached by UserCenter, and lets the
 * user edit the signature and replace the avatar. onCreate checks login before anything else, and
 * onResume asks UserCenter to refresh the self entity with a callback that redraws the fields
 * through initData. The signature is sent to the server from two places: when the field loses
 * focus, and in onPause. The avatar runs through a chain of activity results: gallery (1) or
 * camera (2), then crop (3). The cropped bitmap is written to photo.jpg at the external storage
 * root, uploaded through UploadManager, and its remote URI is then posted as the head image.
 */
package net.dravator.shouguang.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.MsgBox;
import net.dravator.base.utils.ToastView;
import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.UserLoginEntity;
import net.dravator.shouguang.user.collection.CollectionActivity;
import net.dravator.shouguang.user.friend.FriendsActivity;
import net.dravator.shouguang.user.msgcenter.MsgCenterActivity;
import net.dravator.upload.UploadManager;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

	// 关注 徽章 粉丝 地主
	private TextView tvFollwers, tvBadge, tvFans, tvLandlord;
	// 头像
	private RemoteImageView rivAvatar;
	// 昵称
	private TextView tvNickName;
	// 等级
	private TextView tvRank;
	// 签名
	private EditText etSignature;
	// 经验
	private TextView tvExp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_center_activity);
		// Widgets are bound only for a logged-in user; otherwise the screen goes to LoginActivity
		// and finishes, so onCreate never calls initData without a login.
		if (UserCenter.getIns().isLoggedOn()) {
			initWidgets();
			initData();
		} else {
			ToastView.showToast("用户未登录!");
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so counts changed in
		// screens launched from here show again on return.
		UserCenter.getIns().refreshSelfEntity(new Runnable() {

			@Override
			public void run() {
				initData();
			}
		});
		super.onResume();
	}

	/**
	 * Must run before initData, which writes into the views bound here.
	 */
	private void initWidgets() {
		initTop();

		findViewById(R.id.ivLogout).setOnClickListener(this);
		// Clicks on rlRoot take focus away from the signature field, which is one way its save is
		// triggered.
		findViewById(R.id.rlRoot).setOnClickListener(this);
		findViewById(R.id.rlCollection).setOnClickListener(this);
		findViewById(R.id.rlMyTrends).setOnClickListener(this);

		rivAvatar = (RemoteImageView) findViewById(R.id.ivAvatar);
		rivAvatar.setOnClickListener(this);
		rivAvatar.setImageUrl(UserCenter.getIns().getSelfEntity().getHeadImg());

		tvFollwers = (TextView) findViewById(R.id.tvFollwers);
		tvFollwers.setOnClickListener(this);

		tvBadge = (TextView) findViewById(R.id.tvBadge);

		tvFans = (TextView) findViewById(R.id.tvFans);
		tvFans.setOnClickListener(this);

		tvLandlord = (TextView) findViewById(R.id.tvLandlord);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvRank = (TextView) findViewById(R.id.tvRank);
		etSignature = (EditText) findViewById(R.id.etSignature);
		// On an Enter key-down this hides the keyboard, moves focus to rlRoot, which blurs the
		// field and fires the focus listener below, and only then trims the text.
		etSignature.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				// Editor actions that come without a KeyEvent (event is null) are not consumed and
				// return false.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					/*隐藏软键盘*/
					InputMethodManager in = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
					in.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					findViewById(R.id.rlRoot).requestFocus();
					etSignature.setText(etSignature.getText().toString().trim());
					result = true;
				}
				return result;
			}
		});
		// Losing focus is one of the two save triggers; onPause is the other.
		etSignature.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					saveSignature();
				}
			}
		});
		tvExp = (TextView) findViewById(R.id.tvExp);
	}

	@Override
	protected void onPause() {
		// Saving before super.onPause covers leaving the screen while the field still has focus.
		saveSignature();
		super.onPause();
	}

	private void saveSignature() {
		// Compares the untrimmed field text with the cached signature, so trailing spaces alone
		// still cause a request; a null cached signature counts as the empty text the field shows.
		if (UserCenter.getIns().getSelfEntity() != null 
				&& !etSignature.getText().toString()
				.equals(Objects.toString(UserCenter.getIns().getSelfEntity().getSignature(), ""))) {
			// On success the cache is set from the field text as it reads when the response
			// arrives, trimmed. onError leaves the cache unchanged, so the next comparison still
			// differs and the request is sent again.
			ServerAccess.getIns().wsUserSignature(0,
					UserCenter.getIns().getSavedUserId(),
					etSignature.getText().toString().trim(),
					new OnRequestCallback() {

						@Override
						public void onResponse(int requestCode,
								ArrayList<Object> results, String info) {
							UserCenter.getIns()
							.getSelfEntity()
							.setSignature(
									etSignature.getText().toString()
									.trim());
						}

						@Override
						public void onError(int requestCode, int error,
								String msg) {

						}
					});

		}
	}

	private void initTop() {
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
		findViewById(R.id.rlUserPoints).setOnClickListener(this);
	}

	/**
	 * Assumes the self entity is non-null. Example: attention 12 shows "关注\n12"; exp 30 with
	 * upperExp 100 shows "经验值:30/100".
	 */
	private void initData() {
		UserLoginEntity entity = UserCenter.getIns().getSelfEntity();

		tvFollwers.setText("关注\n" + entity.getAttention());
		tvBadge.setText("徽章\n" + entity.getBadge());
		tvFans.setText("粉丝\n" + entity.getFans());
		tvLandlord.setText("地主\n" + entity.getLandlord());
		tvNickName.setText(entity.getNickName());
		tvRank.setText("LV" + entity.getRank());
		etSignature.setText(entity.getSignature());
		
		tvExp.setText("经验值:" + entity.getExp() + "/" + entity.getUpperExp());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivTitleRight:
			startActivity(new Intent(this, MsgCenterActivity.class));
			break;
		// Asks for confirmation first; the positive button logs out and closes the screen, and the
		// negative one only dismisses the dialog.
		case R.id.ivLogout:
			MsgBox msg = new MsgBox();
			msg.setPositiveListener(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					UserCenter.getIns().logout();
					finish();
				}
			});
			msg.setNegativeListener(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			msg.setMessage("确定注销用户吗？");
			msg.show(this);
			break;
		case R.id.rlRoot:
			v.requestFocus();
			break;
		case R.id.ivAvatar:
			selectAvatar();
			break;
		case R.id.tvFollwers:
			FriendsActivity.launch(this, UserCenter.getIns().getSavedUserId(),
					"follwers");
			break;
		case R.id.tvFans:
			FriendsActivity.launch(this, UserCenter.getIns().getSavedUserId(),
					"fans");
			break;
		case R.id.rlMyTrends:
			startActivity(new Intent(this, MyTrendsActivity.class));
			break;
		case R.id.rlUserPoints:
			startActivity(new Intent(this, UserPointActivity.class));
			break;
		case R.id.rlCollection:
			startActivity(new Intent(this, CollectionActivity.class));
			break;
		}
	}

	/**
	 * Item 0 picks from the gallery with request 1; item 1 opens the camera with request 2 and has
	 * it write photo.jpg at the external storage root.
	 */
	private void selectAvatar() {
		String[] item = new String[] { "相册", "拍照" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(item, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				switch (i) {
				case 0: {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intent, 1);
					break;
				}
				case 1: {
					Intent intent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"/photo.jpg")));
					startActivityForResult(intent, 2);
					break;
				}
				}
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK ends the avatar chain. Requests 1 and 2 lead to the crop
		// (request 3), and request 3 leads to saveAvatar.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				startPhotoZoom(data.getData());
				break;
			case 2:
				// The camera wrote to the EXTRA_OUTPUT file, so the image is read back from
				// photo.jpg instead of from the result intent.
				File temp = new File(Environment.getExternalStorageDirectory(),
						"photo.jpg");
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case 3:
				if (data != null) {
					saveAvatar(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks for a 1:1 crop scaled to 150x150; return-data makes the bitmap come back in the "data"
	 * extra that saveAvatar reads.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Shows the cropped bitmap at once, then overwrites photo.jpg with it as JPEG at quality 80
	 * and uploads that file. The remote path is UploadManager's current-date string followed by
	 * the name createName builds from the local path.
	 */
	private void saveAvatar(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// 取得剪切成功的bitmap
			Bitmap photo = extras.getParcelable("data");

			rivAvatar.setImageBitmap(photo);

			try {
				File myCaptureFile = new File(
						Environment.getExternalStorageDirectory(), "photo.jpg");
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(myCaptureFile));
				// 采用压缩转档方法
				photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);

				bos.flush();
				bos.close();
				
				String remotePath = UploadManager.getInstance().getCurrentDate()+ UploadManager.getInstance().createName(
						myCaptureFile.getAbsoluteFile().toString());
				UploadManager.getInstance().uploadAvatarFile(
						myCaptureFile.getAbsoluteFile().toString(), remotePath, new UploadManager.UploadCallBack() {
							String curRemotePath;
							@Override
							public void callBack(boolean isSuccess, String uri, int percent) {
								// Only a success with a non-null URI goes on to update the head
								// image; failures and other progress calls are ignored.
								if(isSuccess && uri != null) {
									curRemotePath = uri;
									ServerAccess.getIns().wsUserHeadImage(0, 
											UserCenter.getIns().getSavedUserId(), uri, new OnRequestCallback() {
												
												@Override
												public void onResponse(int requestCode,
														ArrayList<Object> results, String info) {
													// The null Runnable means the fields are not redrawn
													// here; the next onResume redraws them.
													UserCenter.getIns().refreshSelfEntity(null);
												}
												
												@Override
												public void onError(int requestCode, int error, String msg) {
												}
											});
								}
							}
						});
				
			} catch (FileNotFoundException e) {
				// On a write failure the new avatar is already showing locally, but nothing is
				// uploaded.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
