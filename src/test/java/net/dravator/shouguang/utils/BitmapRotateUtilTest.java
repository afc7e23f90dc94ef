/*
 * Checks how BitmapRotateUtil.checkBitmapAngleToAdjust treats a JPEG before and after its EXIF
 * orientation is set to a quarter turn: without the tag it hands back the same bitmap object, and
 * with it a bitmap whose width and height are swapped.
 */
package net.dravator.shouguang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapRotateUtilTest {

	/** A camera photo taken sideways (EXIF 90°) comes out upright; one without EXIF stays as it is. */
	@Test
	public void turnsByTheExifAngle() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		// ImageIO writes a 60 by 40 JPEG that carries no EXIF orientation, so the first check
		// expects no turn.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Bitmap plain = BitmapFactory.decodeFile(photo.getPath());
		// assertSame tests identity, so the call must not even copy the bitmap when there is
		// nothing to turn.
		assertSame(plain, BitmapRotateUtil.getInstance().checkBitmapAngleToAdjust(photo.getPath(), plain));

		ExifInterface exif = new ExifInterface(photo.getPath());
		// ExifInterface takes the orientation as a string, and saveAttributes writes it into the
		// file so the next decode reads the tagged image.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		Bitmap b = BitmapRotateUtil.getInstance().checkBitmapAngleToAdjust(photo.getPath(),
				BitmapFactory.decodeFile(photo.getPath()));
		// A 90 degree turn swaps the sides: 60 wide by 40 high becomes 40 wide by 60 high.
		assertEquals(40, b.getWidth());
		assertEquals(60, b.getHeight());
	}
}
