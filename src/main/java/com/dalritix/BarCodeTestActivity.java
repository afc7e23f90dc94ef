package com.dalritix;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import net.dravator.base.BaseActivity;
import net.dravator.shouguang.R;
import net.dravator.shouguang.activity.WebViewActivity;

/**
 * 二维码: scans QR codes from the camera preview (each preview frame is read with zxing) and
 * turns typed text into a QR image. A scanned link can be opened in the app.
 */
public class BarCodeTestActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	Camera camera;
	private TextView tvScanResult;
	private View bOpenUrl;
	private ImageView ivQrImage;
	private EditText etQrString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_activity);
		tvScanResult = (TextView) findViewById(R.id.tv_scan_result);
		bOpenUrl = findViewById(R.id.bOpenUrl);
		ivQrImage = (ImageView) findViewById(R.id.iv_qr_image);
		etQrString = (EditText) findViewById(R.id.et_qr_string);
		findViewById(R.id.ivTitleLeft).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_add_qrcode).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = etQrString.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(BarCodeTestActivity.this, "请输入文字", Toast.LENGTH_SHORT).show();
					return;
				}
				ivQrImage.setImageBitmap(encode(text, 400));
			}
		});
		bOpenUrl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WebViewActivity.launch(BarCodeTestActivity.this, tvScanResult.getText().toString(),
						getString(R.string.qrCodeScan));
			}
		});
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	/** The text as a QR code, black on white, size x size pixels. */
	static Bitmap encode(String text, int size) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null; // 没有摄像头: only the encoder works
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			return;
		}
		camera.startPreview();
		camera.setOneShotPreviewCallback(this);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/** One preview frame (NV21: its first width x height bytes are the luminance). */
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
					size.width, size.height, false);
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			tvScanResult.setText(text);
			bOpenUrl.setVisibility(text.startsWith("http://") || text.startsWith("https://") ? View.VISIBLE : View.GONE);
		} catch (Exception notFound) {
			// 这一帧里没有二维码
		}
		if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}
}
