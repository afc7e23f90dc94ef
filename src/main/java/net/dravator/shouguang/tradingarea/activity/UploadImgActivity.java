/*
 * Lets a logged-in user pick one picture from the album or the camera, preview it, add a caption,
 * and queue it for upload to the shop whose name and id came in through launch's intent extras.
 * onCreate puts the name in the title bar, and the send button reads the id. The picked path
 * reaches imagePath only through callBackValue. onActivityResult registers this activity as the
 * photo util's listener and then hands it the result. Sending before a picture has come back only
 * shows a toast.
 */
package net.dravator.shouguang.tradingarea.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.CarmeraOrAlbumPhotoUtil;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.upload.UploadQueue;

/**
 * 上传商铺图片：从相册或相机取一张图，加一句说明，交给上传队列（先 FTP 上传，再登记到商铺）
 */
public class UploadImgActivity extends BaseActivity implements View.OnClickListener,
		CarmeraOrAlbumPhotoUtil.CallBackCameraListener {

	private ImageView ivshowUploadimg;
	private EditText etContent;
	/**
	 * Local path of the picked picture. It stays null until callBackValue receives a non-null
	 * bitmap, and the send button checks it with TextUtils.isEmpty.
	 */
	private String imagePath;

	public static void launch(Activity activity, String name, String id) {
		Intent intent = new Intent(activity, UploadImgActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadimgr_activity);
		((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		findViewById(R.id.ivTitleRight).setOnClickListener(this);
		ivshowUploadimg = (ImageView) findViewById(R.id.ivshowUploadimg);
		ivshowUploadimg.setOnClickListener(this);
		etContent = (EditText) findViewById(R.id.etContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivshowUploadimg:
			new AlertDialog.Builder(this).setItems(new String[] { "相册", "拍照" }, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						CarmeraOrAlbumPhotoUtil.getStance().phoneAlbumFind(UploadImgActivity.this);
					} else {
						CarmeraOrAlbumPhotoUtil.getStance().phoneCamera(UploadImgActivity.this);
					}
				}
			}).show();
			break;
		case R.id.ivTitleRight:
			// When jugeLoggedOn returns false, nothing is queued and the screen stays open.
			if (UserCenter.getIns().jugeLoggedOn(this)) {
				if (TextUtils.isEmpty(imagePath)) {
					ToastView.showToast("请选择图片");
				} else {
					UploadQueue queue = UploadQueue.getIns(getApplicationContext());
					// The remote path returned for the file task goes into the shop-image record
					// task queued next. Both tasks are queued before startUpload runs the queue.
					String remotePath = queue.newUploadTask(UploadQueue.ACTION_UPLOAD_SHOP_IMAGE_FILE, imagePath);
					queue.newTaskPostUploadImg(getIntent().getStringExtra("id"), remotePath, etContent.getText().toString());
					queue.startUpload();
					ToastView.showToast("已经在后台上传您的图片，成功后会在顶部通知栏通知");
					// The queue was obtained with the application context, so this activity can
					// close at once while the upload goes on.
					finish();
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener is set before the result is passed in, so the util reports the picked photo
		// back to this activity.
		CarmeraOrAlbumPhotoUtil.getStance().setCallBackCameraListener(this);
		CarmeraOrAlbumPhotoUtil.getStance().activityResultGetPhoto(requestCode, resultCode, data, this);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void callBackValue(String path, Bitmap bitmap) {
		// A null bitmap keeps the earlier preview and path, so a failed second pick does not erase
		// a good first one.
		if (bitmap != null) {
			imagePath = path;
			ivshowUploadimg.setImageBitmap(bitmap);
		}
	}
}
