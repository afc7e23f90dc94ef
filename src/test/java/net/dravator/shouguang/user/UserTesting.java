package net.dravator.shouguang.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.UserLoginEntity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Waits on the main looper while the server stand-in answers; toasts; a logged-in user. */
class UserTesting {

	static void await(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses OK on the dialog shown last. */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the last ToastView toast, or null. */
	static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()
						.findViewById(net.dravator.base.R.id.tvToastContent)).getText().toString();
	}

	/** The next activity the given one started, waiting for it. */
	static Intent next(final Activity a) {
		final Intent[] it = new Intent[1];
		await(() -> (it[0] = shadowOf(a).getNextStartedActivity()) != null);
		return it[0];
	}

	/** Logs in for this session through wsUserLogin, as UserCenter.login does (nothing saved). */
	static void logIn(String account, String password) {
		UserCenter.getIns().setSelfEntity(null);
		ServerAccess.getIns().wsUserLogin(0, account, password, "0", "0", new OnRequestCallback() {
			public void onResponse(int requestCode, ArrayList<Object> list, String url) {
				UserCenter.getIns().setSelfEntity((UserLoginEntity) list.get(0));
			}

			public void onError(int requestCode, int errorNo, String url) {
			}
		});
		await(() -> UserCenter.getIns().isLoggedOn());
	}
}
