/*
 * Sets up the paike list layout and wires its two title icons: the left one closes the screen and
 * the right one opens PaiKeUploadActivity.
 */
package net.dravator.shouguang.paike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.dravator.base.BaseActivity;
import net.dravator.shouguang.R;

/**
 * 拍客: the paike module's screen (home module 101008); its title bar leads to a new post.
 */
public class PaiKeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Starts this screen from the given activity with no extras, so onCreate reads nothing from
	 * the intent.
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, PaiKeActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paike_list_activity);
		this.findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		this.findViewById(R.id.ivTitleRight).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two title icons are registered, so any other id falls through and nothing
		// happens.
		switch (v.getId()) {
		case R.id.ivTitleLeft:
			finish();
			break;
		case R.id.ivTitleRight:
			PaiKeUploadActivity.launch(this);
			break;
		}
	}
}
