package net.dravator.share.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravator.share.R;

/**
 * 分享: the dialog of the three targets, each opening ShareActivity for that target.
 */
public class Share {
	/**
	 * TYPES, NAMES and ICONS are parallel by index. The dialog's "which" indexes TYPES, so the
	 * three arrays must keep the same order.
	 */
	static final String[] TYPES = { "sina", "tencent", "renren" };
	static final String[] NAMES = { "新浪微博", "腾讯微博", "人人网" };
	static final int[] ICONS = { R.drawable.login_sina, R.drawable.login_tencent, R.drawable.png_renrenweb };

	/** Run by ShareActivity after a share succeeds; may be null. */
	public static Runnable onSuccessed;

	/**
	 * Set on each showDialog call, so it stays null until the first dialog.
	 */
	private static String appName;

	/** img is the URL of the picture to share with the text, "" for none. */
	public static void showDialog(final Activity activity, final String text, final String img,
			Runnable onSuccess) {
		// This is static, so opening a later dialog replaces the callback of an earlier one.
		onSuccessed = onSuccess;
		appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < TYPES.length; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("icon", ICONS[i]);
			row.put("name", NAMES[i]);
			rows.add(row);
		}
		// The keys "icon" and "name" must match the row keys put above, or the rows show blank.
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setAdapter(new SimpleAdapter(activity, rows, R.layout.share_dialog_item,
						new String[] { "icon", "name" }, new int[] { R.id.ivshareimg, R.id.tvsharevalues }),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ShareActivity.launch(activity, TYPES[which], text, img);
							}
						}).show();
	}

	/** The app's name, the title of a Renren feed. */
	public static String getAppName() {
		return appName;
	}
}
