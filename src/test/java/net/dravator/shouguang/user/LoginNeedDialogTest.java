/*
 * Shows LoginNeedDialog on a bare activity and checks what each button reports to its listener,
 * whether the dialog closes, and that the message appears with two leading spaces.
 */
package net.dravator.shouguang.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import net.dravator.shouguang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginNeedDialogTest {
	/**
	 * Written by the shared listener, so it holds the value reported by the last button that
	 * called one.
	 */
	private int which;

	@Test
	public void loginAndRegisterButtonsCloseTheDialogAndReportTheirChoice() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoginNeedDialog dialog = new LoginNeedDialog(activity);
		DialogInterface.OnClickListener record = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int w) {
				which = w;
			}
		};
		dialog.setLoginListener(record);
		dialog.setRegisterListener(record);
		dialog.setMessage("评论前请先登录");
		dialog.show();
		assertEquals("  评论前请先登录", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
		// ivQrCode reports 2 and closes the dialog.
		dialog.findViewById(R.id.ivQrCode).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, which);

		dialog.show();
		// ivLogin reports 1.
		dialog.findViewById(R.id.ivLogin).performClick();
		assertEquals(1, which);
		dialog.show();
		// ivSetting closes the dialog without calling a listener, so which keeps the 1 from the
		// login press.
		dialog.findViewById(R.id.ivSetting).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, which);
	}
}
