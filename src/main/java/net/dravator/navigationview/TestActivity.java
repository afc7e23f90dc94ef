/*
 * Demo screen that builds a NavigationView in code, sets a callback that toasts the tapped item's
 * title, adds ten items titled "title0" to "title9", and shows the view inside a LinearLayout.
 */
package net.dravator.navigationview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavigationView snav = new NavigationView(this);
		snav.setNavigationOnClick(new RadioControl.OnNavigationClick() {
			@Override
			public void onNavigationClick(NavigationItem item) {
				Toast.makeText(TestActivity.this, "pos:" + item.getTitle(),
						Toast.LENGTH_SHORT).show();
			}
		});
		for (int i = 0; i < 10; i++) {
			NavigationItem item = new NavigationItem();
			item.setTitle("title" + i);
			snav.addNavItem(item);
		}
		LinearLayout layout = new LinearLayout(this);
		layout.addView(snav);
		setContentView(layout);
	}

}
