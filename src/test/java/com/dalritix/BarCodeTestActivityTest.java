package com.dalritix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import net.dravator.shouguang.R;
import net.dravator.shouguang.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarCodeTestActivityTest {

	/**
	 * Typed text becomes a QR image; that image, held before the camera (the host's camera hands
	 * over the frame), is read back, and the link it holds opens in the web page.
	 */
	@Test
	public void encodeThenScan() {
		BarCodeTestActivity a = Robolectric.buildActivity(BarCodeTestActivity.class).setup().get();
		String url = "http://api.portal.example:8002/wap/shoplist.aspx?id=1";
		((EditText) a.findViewById(R.id.et_qr_string)).setText(url);
		a.findViewById(R.id.btn_add_qrcode).performClick();
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();

		Camera.Parameters p = a.camera.getParameters();
		// The preview size must match the frames handed in: 480x400.
		p.setPreviewSize(480, 400);
		a.camera.setParameters(p);
		SurfaceView preview = (SurfaceView) a.findViewById(R.id.preview_view);
		// The fake holder never calls back by itself, so the surface callbacks are run by hand.
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(preview.getHolder());
		}
		// NV21 holds w×h luma bytes plus half as many chroma bytes: 480×400×3/2 = 288 000.
		shadowOf(a.camera).invokePreviewCallback(new byte[480 * 400 * 3 / 2]); // a dark frame: nothing
		// A frame without a code leaves the result empty.
		assertEquals("", ((TextView) a.findViewById(R.id.tv_scan_result)).getText().toString());
		shadowOf(a.camera).invokePreviewCallback(frame(qr, 480, 400));
		assertEquals(url, ((TextView) a.findViewById(R.id.tv_scan_result)).getText().toString());

		a.findViewById(R.id.bOpenUrl).performClick();
		// The button stays visible after opening the link.
		assertEquals(View.VISIBLE, a.findViewById(R.id.bOpenUrl).getVisibility());
		assertEquals(WebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** An NV21 frame of a white page with the picture in its top left corner. */
	private static byte[] frame(Bitmap b, int w, int h) {
		// Only the first w×h luma bytes carry the picture. Everything else stays 255, which is
		// white.
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		for (int y = 0; y < Math.min(h, b.getHeight()); y++) {
			for (int x = 0; x < Math.min(w, b.getWidth()); x++) {
				// The low byte is the blue channel, which for a black and white code equals its
				// brightness.
				nv21[y * w + x] = (byte) (b.getPixel(x, y) & 0xff);
			}
		}
		return nv21;
	}
}
