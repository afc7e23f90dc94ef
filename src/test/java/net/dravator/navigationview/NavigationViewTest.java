/*
 * Builds TestActivity and checks that its navigation view turns ten items into radio buttons of
 * one RadioGroup with the first one checked. The listener toasts "pos:" plus the title on each
 * change of selection, but not on a tap on the tab already checked.
 */
package net.dravator.navigationview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationViewTest {

	@Test
	public void itemsBecomeRadioButtonsAndTheListenerHearsEachChange() {
		Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		RadioGroup group = (RadioGroup) activity.findViewById(R.id.radioGroup);
		assertEquals(10, group.getChildCount());
		assertEquals("title9", ((RadioButton) group.getChildAt(9)).getText().toString());
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		// The first item being checked at start is reported too, so a toast exists before any
		// click.
		assertEquals("pos:title0", ShadowToast.getTextOfLatestToast());

		group.getChildAt(3).performClick();
		assertTrue(((RadioButton) group.getChildAt(3)).isChecked());
		assertEquals("pos:title3", ShadowToast.getTextOfLatestToast());
		// A tap on the tab already chosen is not reported again.
		int shown = ShadowToast.shownToastCount();
		group.getChildAt(3).performClick();
		assertEquals(shown, ShadowToast.shownToastCount());
	}
}
