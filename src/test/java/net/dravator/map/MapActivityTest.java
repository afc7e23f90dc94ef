/*
 * Tests both map screens with a primed geocoder. On the shop location picker, the top sure button
 * returns the looked-up address as the result. The shop map centres on its la/lo extras and puts
 * the address in its title. geocoder() must run after setup and before the click so that the
 * lookup sees the primed address.
 */
package net.dravator.map;

import static net.dravator.shouguang.tradingarea.Trading.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.widget.TextView;

import java.util.Collections;
import java.util.Locale;

import net.dravator.shouguang.R;
import net.dravator.shouguang.tradingarea.activity.ShopLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map screens: an address picked at the map centre, a shop shown at its la/lo. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	/**
	 * The shadow geocoder returns this one-line list for any lookup by coordinates, so the result
	 * does not depend on where the map is centred.
	 */
	static void geocoder(BaseBaiduMapActivity act) {
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, "海宁市老街1号");
		shadowOf(act.geocoder).setFromLocation(Collections.singletonList(a));
	}

	@Test
	public void sureReturnsTheAddressOfTheMapCentre() throws Exception {
		final ShopLocationActivity act = Robolectric.buildActivity(ShopLocationActivity.class).setup().get();
		geocoder(act);
		act.findViewById(R.id.base_map_top_sure).performClick();
		// The activity finishes once it has set its result, so the result intent is read only
		// after that.
		await(act::isFinishing);
		Intent result = shadowOf(act).getResultIntent();
		assertEquals("海宁市老街1号", result.getStringExtra("address"));
	}

	@Test
	public void shopMapCentresOnTheShopAndTellsTheAddress() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopLocMapActivity.class);
		intent.putExtra("la", 30.53).putExtra("lo", 120.68);
		final ShopLocMapActivity act = Robolectric.buildActivity(ShopLocMapActivity.class, intent).setup().get();
		final TextView title = (TextView) act.findViewById(R.id.tvTitle);
		geocoder(act);
		act.findViewById(R.id.base_map_top_sure).performClick();
		// The title changes after the lookup; waiting for the address prefix avoids reading the
		// title too early.
		await(() -> title.getText().toString().startsWith("海宁"));
		assertEquals("海宁市老街1号", title.getText().toString());
		// A 1e-9 tolerance checks that the extras were applied as given, with no rounding.
		assertEquals(30.53, act.mapView.getCenterLatitude(), 1e-9);
		assertEquals(120.68, act.mapView.getCenterLongitude(), 1e-9);
	}
}
