/*
 * Builds a post from a title, a text and up to three pictures, then queues it for upload. Tapping
 * a picture slot records the slot number, its views and a new UploadItem, and a dialog starts the
 * gallery or the camera. When that returns, onActivityResult takes the chosen image, writes a
 * subsampled and recompressed JPEG for the slot to external storage, and shows it in the slot.
 * uploadFileList holds one item per filled slot, and each close button keeps its item as a tag so
 * that clearing the slot removes it. On submit by a logged-in user, the pictures become
 * UploadQueue file tasks, and their remote paths go with location from XHApp into one post task.
 */
package net.dravator.shouguang.paike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.XHApp;
import net.dravator.base.utils.MsgBox;
import net.dravator.base.utils.ToastView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.user.LoginActivity;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.shouguang.utils.BitmapRotateUtil;
import net.dravator.upload.UploadQueue;

public class PaiKeUploadActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The item for the slot tapped last. onClick replaces it on every picture tap, and
	 * onActivityResult fills its file path and adds it to uploadFileList.
	 */
	private UploadItem curUploadItem;

	private EditText etContent;

	private EditText etTitle;

	private TextView tvInfo;

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, PaiKeUploadActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paike_upload_activity);
		initTop();
		initWidgets();
		initData();
		if (savedInstanceState != null && savedInstanceState.getString("curPhotoNum") != null) {
			// the picker or camera was open when the screen was made anew: its slot takes the result
			curPhotoNum = savedInstanceState.getString("curPhotoNum");
			// curPhotoNum holds "1" to "3", so slot is 0 to 2 and indexes the matching view ids;
			// for example, "2" picks ivPic2 and ivClose2.
			int slot = Integer.parseInt(curPhotoNum) - 1;
			curImgView = findViewById(new int[] { R.id.ivPic1, R.id.ivPic2, R.id.ivPic3 }[slot]);
			curUploadItem = new UploadItem();
			curUploadItem.ivPic = curImgView;
			curUploadItem.ivClose = findViewById(new int[] { R.id.ivClose1, R.id.ivClose2, R.id.ivClose3 }[slot]);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// May save null if no picture was tapped; onCreate restores only a non-null string.
		outState.putString("curPhotoNum", curPhotoNum);
	}

	private void initTop() {
		this.findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		this.findViewById(R.id.ivTitleRight).setOnClickListener(this);
	}

	private void initWidgets() {
		initTop();

		this.findViewById(R.id.ivPic1).setOnClickListener(this);
		this.findViewById(R.id.ivPic2).setOnClickListener(this);
		this.findViewById(R.id.ivPic3).setOnClickListener(this);
		this.findViewById(R.id.ivClose1).setOnClickListener(this);
		this.findViewById(R.id.ivClose2).setOnClickListener(this);
		this.findViewById(R.id.ivClose3).setOnClickListener(this);
		this.findViewById(R.id.bUpload).setOnClickListener(this);

		this.etContent = (EditText) findViewById(R.id.etContent);
		this.etTitle = (EditText) findViewById(R.id.etTitle);
		this.tvInfo = (TextView) this.findViewById(R.id.tvInfo);

		// Only displays the count, for example "37/120" after 37 characters; this watcher does not
		// cut the text at 120.
		etContent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private final int MAX_TEXT_LENGTH = 120;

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
				tvInfo.setText(s.length() + "/" + MAX_TEXT_LENGTH);
			}
		});
	}

	/**
	 * The slot number as a string, "1" to "3". It is also part of the camera photo's file name and
	 * the compressed file's name.
	 */
	private String curPhotoNum;

	/** 当前正在上传的信息列表 */
	private ArrayList<UploadItem> uploadFileList = new ArrayList<UploadItem>();

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivPic1:
			// The selected view, the slot number and a fresh UploadItem are recorded here.
			// onActivityResult reads all three when the picker or camera returns, so they must
			// describe the slot that was tapped (the number is kept if the screen is made anew).
			this.curImgView = v;
			this.curPhotoNum = "1";
			// selectPicture only shows a dialog and returns, so the item fields below are set
			// before any picker result can arrive.
			selectPicture();
			this.curUploadItem = new UploadItem();
			this.curUploadItem.ivPic = this.findViewById(R.id.ivPic1);
			this.curUploadItem.ivClose = this.findViewById(R.id.ivClose1);
			break;
		case R.id.ivClose1:
			this.findViewById(R.id.ivPic1).setBackgroundResource(
					R.drawable.photo_upload_add);
			v.setVisibility(View.GONE);
			// The tag is the slot's UploadItem, set in onActivityResult. With no tag, remove(null)
			// matches nothing, since only non-null items are ever added.
			uploadFileList.remove(v.getTag());
			break;
		case R.id.ivPic2:
			this.curImgView = v;
			this.curPhotoNum = "2";
			selectPicture();
			this.curUploadItem = new UploadItem();
			this.curUploadItem.ivPic = this.findViewById(R.id.ivPic2);
			this.curUploadItem.ivClose = this.findViewById(R.id.ivClose2);
			break;
		case R.id.ivClose2:
			this.findViewById(R.id.ivPic2).setBackgroundResource(
					R.drawable.photo_upload_add);
			v.setVisibility(View.GONE);
			uploadFileList.remove(v.getTag());
			break;
		case R.id.ivPic3:
			this.curImgView = v;
			this.curPhotoNum = "3";
			selectPicture();
			this.curUploadItem = new UploadItem();
			this.curUploadItem.ivPic = this.findViewById(R.id.ivPic3);
			this.curUploadItem.ivClose = this.findViewById(R.id.ivClose3);
			break;
		case R.id.ivClose3:
			this.findViewById(R.id.ivPic3).setBackgroundResource(
					R.drawable.photo_upload_add);
			v.setVisibility(View.GONE);
			uploadFileList.remove(v.getTag());
			break;
		case R.id.bUpload:
			// A null self entity counts as logged out: the user goes to LoginActivity, and this
			// screen stays open with its chosen pictures.
			if (UserCenter.getIns().getSelfEntity() != null) {
				doSubmit();
			} else {
				ToastView.showToast("请先登录!");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void doSubmit() {
		// Title and content must both be non-blank after trimming, and then at least one picture
		// is needed; the first failing check shows its message and nothing is queued.
		if (TextUtils.isEmpty(etTitle.getText().toString().trim())
				|| TextUtils.isEmpty(etContent.getText().toString().trim())) {
			ToastView.showToast("请输入内容");

		} else {
			if (uploadFileList.size() > 0) {
				uploadFile();
				ToastView.showToast("已经在后台上传您的拍客内容，成功后会在顶部通知栏通知");
				finish();
			} else {
				MsgBox.alert("请选择图片", this);
			}
		}
	}

	private void uploadFile() {
		// Each picture gets its own upload task. newUploadTask returns the remote path, which is
		// stored on the item for post to put into the post task.
		for (UploadItem upload : uploadFileList) {
			upload.remotePath = UploadQueue.getIns(PaiKeUploadActivity.this)
					.newUploadTask(UploadQueue.ACTION_UPLOAD_PAIKE_FILE, upload.filePath);
		}
		post();
	}

	/**
	 * 上传
	 */
	private void post() {
		String imgUrl1 = "";
		String imgUrl2 = "";
		String imgUrl3 = "";

		// Items map to imgUrl1 to imgUrl3 in the order they were added, not by slot. If slot 3 and
		// then slot 2 were filled, imgUrl1 is slot 3's path, imgUrl2 is slot 2's path, and imgUrl3
		// stays empty.
		int pos = 0;
		for (UploadItem item : uploadFileList) {
			if (pos == 0) {
				imgUrl1 = item.remotePath;
			} else if (1 == pos) {
				imgUrl2 = item.remotePath;
			} else if (2 == pos) {
				imgUrl3 = item.remotePath;
			}

			pos++;
		}

		// Latitude and longitude become strings by concatenation. The post task is queued after
		// the file tasks, and startUpload is called once for all of them.
		UploadQueue.getIns(PaiKeUploadActivity.this).newTaskPostPaike(
				etTitle.getText().toString(), etContent.getText().toString(),
				imgUrl1, imgUrl2, imgUrl3,
				XHApp.getInstance().getLatitude() + "",
				XHApp.getInstance().getLongitude() + "",
				XHApp.getInstance().getAddresss());
		UploadQueue.getIns(PaiKeUploadActivity.this).startUpload();
	}

	class UploadItem {
		/** 远程地址 */
		public String remotePath;

		/** 文件路径 */
		public String filePath;

		/** "删除"按钮 */
		public View ivClose;
		/** 缩略图 */
		public View ivPic;
	}

	private View curImgView;
	private String curFilePath;

	private void selectPicture() {
		// Choice 0 opens the gallery picker with request 1, and choice 1 opens the camera with
		// request 2; onActivityResult switches on those codes.
		String[] item = { "相册", "拍照" };
		new AlertDialog.Builder(this).setItems(item,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						switch (which) {
						case 0:
							intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent, 1);
							break;
						case 1:
							intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes photo<N>.jpg at the external storage root, where N
							// is the slot. Case 2 of onActivityResult rebuilds that same path from
							// curPhotoNum, which is why curPhotoNum survives recreation.
							intent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"/photo" + curPhotoNum + ".jpg")));
							startActivityForResult(intent, 2);
							break;
						}
					}
				}).create().show();
	}

	/**
	 * Returns the URI decoded as text, not a file path; for request 1 the media query below
	 * overwrites its result.
	 */
	private String getAbsolutePathFromNoStandardUri(Uri mUri) {
		String mUriString = mUri.toString();
		return Uri.decode(mUriString);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				curFilePath = getAbsolutePathFromNoStandardUri(data.getData());
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// 查询媒体库中所选图片的数据列
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				// 获得图片路径所在列的索引值
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				actualimagecursor.moveToFirst();
				// 最后根据索引值获取图片路径
				curFilePath = actualimagecursor
						.getString(actual_image_column_index);
				break;
			case 2:
				curFilePath = Environment.getExternalStorageDirectory()
						+ "/photo" + curPhotoNum + ".jpg";
				break;
			}
			// The empty check also catches a null DATA column from the gallery query, because
			// getString may return null.
			if (!TextUtils.isEmpty(curFilePath)) {
				// There is one compressed file per slot, compressed<N>.jpg, so a new picture in a
				// slot overwrites that slot's previous file. measureImage must write it before
				// decodeFile reads it back below.
				curUploadItem.filePath = Environment
						.getExternalStorageDirectory()
						+ "/compressed"
						+ curPhotoNum + ".jpg";

				// Added before compression. If writing the file fails, the item is still in the
				// list with a path that may not exist. It takes the place of the slot's earlier
				// picture; the close button carries the slot's item in the list as a tag, so the
				// matching ivClose case removes exactly that entry.
				uploadFileList.remove(curUploadItem.ivClose.getTag());
				curUploadItem.ivClose.setTag(curUploadItem);
				uploadFileList.add(curUploadItem);

				measureImage(curFilePath);

				Bitmap b = BitmapFactory.decodeFile(curUploadItem.filePath);
				curImgView.setBackgroundDrawable(new BitmapDrawable(b));
			}

			curUploadItem.ivClose.setVisibility(View.VISIBLE);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 图片压缩
	 */
	private void measureImage(String srcPath) {
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
		// bitmap.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 1000f;
		float ww = 600f;
		int be = 1;
		// A landscape image over 600 px wide, or a portrait image over 1000 px high, is subsampled
		// by the truncated ratio: 3000x2000 gives 5, 2000x3000 gives 3, and 800x500 gives 1.
		// Square images take neither branch and keep 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		// The decoded bitmap and its source path go to BitmapRotateUtil, and the bitmap it returns
		// is the one that gets compressed.
		bitmap = BitmapRotateUtil.getInstance().checkBitmapAngleToAdjust(
				srcPath, bitmap);
		compressImage(bitmap);
	}

	/**
	 * 防止图片过大
	 */
	private void compressImage(Bitmap image) {
		// Quality starts at 100 and drops by 10 after each pass while the output is over 200 whole
		// kilobytes. For example, 205,000 bytes is 200 after integer division, so it passes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
			baos.reset();// 重置baos,即清空,
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%
			options -= 10;
		}
		BufferedOutputStream fbos;
		try {
			// Writes to the current item's filePath, so curUploadItem must still describe the slot
			// being filled. A write error is only printed, and no caller learns of it.
			fbos = new BufferedOutputStream(new FileOutputStream(
					curUploadItem.filePath));
			fbos.write(baos.toByteArray());
			fbos.flush();
			fbos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
