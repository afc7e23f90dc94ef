/*
 * Builds and shows a non-cancelable AlertDialog with a message and up to two buttons. Callers set
 * the texts and listeners and then call show. show first dismisses the dialog held in the static
 * alert field, so only the latest dialog shown through this class is tracked. The static alert
 * helpers wrap this for a one-button message.
 */
package net.dravator.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/***
 * 弹出框助手类
 */
public class MsgBox {
	private String message;
	private String positiveText = "";
	private String negativeText = "";
	private OnClickListener positiveListener;
	private OnClickListener negativeListener;
	/**
	 * This field is shared by all instances; dismiss clears it.
	 */
	private static AlertDialog alert;

	public MsgBox() {
		super();
	}

	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	public void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	public void setPositiveListener(OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public void setNegativeListener(OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void show(Activity activity) {
		dismiss();//取消
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message).setCancelable(false);
		// Empty texts fall back to the default labels. A null text fails this check and stays
		// null.
		if ("".equals(positiveText)) {
			positiveText = "确定";
		} 
		if ("".equals(negativeText)) {
			negativeText = "取消";
		}
		// A button is added only when its listener is set. A box with no listeners has no buttons,
		// and because it is non-cancelable it closes only through dismiss.
		if (positiveListener != null) {//确定
			builder.setPositiveButton(positiveText, positiveListener);
		} 
		if (negativeListener != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		alert = builder.create();
		try {
			// Exceptions from show are swallowed, and alert still refers to the dialog.
			alert.show();
		} catch (Exception e) {
		}
	}

	public static void dismiss() {
		if (alert != null) {
			alert.dismiss();
			alert = null;
		}
	}

	public static void alert(String info, Activity activity) {
		alert(info, activity, null);
	}

	public static void alert(String info, Activity activity,
			OnClickListener listener) {
		MsgBox msg = new MsgBox();
		msg.message = info;

		// With no listener, the button just calls the static dismiss. A caller's listener replaces
		// that behavior.
		if (listener == null) {
			msg.positiveListener = new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dismiss();
				}
			};
		} else {
			msg.positiveListener = listener;
		}
		msg.show(activity);
	}
	
	
	
	
}
