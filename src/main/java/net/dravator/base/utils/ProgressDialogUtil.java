package net.dravator.base.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度框: one progress dialog at a time; showing a new one closes the last.
 */
public class ProgressDialogUtil {
	private static ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();
	private ProgressDialog progressDialog;

	public static ProgressDialogUtil getProgressDialogStance() {
		return progressDialogUtil;
	}

	public void showProgressDialog(Context context, String title, String message) {
		hideProgressDialog();
		progressDialog = ProgressDialog.show(context, title, message, true, true);
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
