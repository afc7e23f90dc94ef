package net.dravator.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有界面的基类: registers each screen with XHApp so that exitApplicationFinish can finish it.
 * It leaves the window alone, since subclasses call requestWindowFeature before super.onCreate.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XHApp.getInstance().addActivityInstance(this);
	}
}
