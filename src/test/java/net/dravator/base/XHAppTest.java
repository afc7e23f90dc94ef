/*
 * Robolectric tests of the application object. They check that a simulated GPS fix reaches XHApp's
 * latitude and longitude, that exitApplicationFinish finishes an open BaseActivity, and that the
 * IMEI from PhoneBaseInfo is not null.
 */
package net.dravator.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import net.dravator.base.web.PhoneBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XHAppTest {

	@Test
	public void startedAppReceivesTheDevicesLocation() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.88);
		fix.setLongitude(118.73);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Sends the fix to the listeners registered with the shadow LocationManager.
		shadowOf(manager).simulateLocation(fix);
		// Runs any callback posted to the main thread before the coordinates are read.
		shadowOf(Looper.getMainLooper()).idle();
		// A tolerance of 1e-9 allows only floating-point rounding.
		assertEquals(36.88, XHApp.getInstance().getLatitude(), 1e-9);
		assertEquals(118.73, XHApp.getInstance().getLongitude(), 1e-9);
	}

	@Test
	public void exitFinishesEveryOpenScreen() {
		Activity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		assertFalse(screen.isFinishing());
		XHApp.getInstance().exitApplicationFinish();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void imeiIsNeverNull() {
		assertTrue(PhoneBaseInfo.getPhoneBaseInfo(RuntimeEnvironment.getApplication()).getIMEI() != null);
	}
}
