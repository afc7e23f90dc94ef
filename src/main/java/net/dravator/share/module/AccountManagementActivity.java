/*
 * Lists the three share accounts from Share's arrays, one row per index. Each row's bound state is
 * read fresh from a per-account SharedPreferences file, where an int of 1 means bound. Unbinding
 * writes 0 and redraws at once. Binding opens a sign-in flow, and onResume redraws so the row
 * shows what that flow stored.
 */
package net.dravator.share.module;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weibo.net.Weibo;

import net.dravator.share.R;

/**
 * 账号管理: Sina Weibo, Tencent Weibo and Renren, each with a button that binds it through its
 * sign-in page or unbinds it. The bound flags are those ShareActivity reads.
 */
public class AccountManagementActivity extends Activity {
	/**
	 * Index i of PREFS and KEYS gives the file and key for the account at position i of
	 * Share.TYPES, so these arrays and Share's arrays must keep the same order and length.
	 */
	private static final String[] PREFS = { "sinabangding", "tencentbangding", "renrenbangding" };
	private static final String[] KEYS = { "sinastatus", "tencentstatus", "renrensatus" };

	private BaseAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_management_activity);
		findViewById(R.id.ivTitleLeft).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new BaseAdapter() {
			public int getCount() {
				return Share.TYPES.length;
			}

			public Object getItem(int position) {
				return Share.TYPES[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(final int position, View view, ViewGroup parent) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.account_management_item, parent, false);
				}
				((ImageView) view.findViewById(R.id.ivaccounticon)).setImageResource(Share.ICONS[position]);
				((TextView) view.findViewById(R.id.tvaccountweibo)).setText(Share.NAMES[position]);
				Button button = (Button) view.findViewById(R.id.btnaccountweibo);
				// Background and text are set from isBound on every call, so a recycled row never
				// keeps its older state. The click listener is replaced in the same way, so it
				// acts for the row's current position.
				button.setBackgroundResource(isBound(position) ? R.drawable.weibo_guanlian_cancle
						: R.drawable.weibo_guanlian);
				button.setText(isBound(position) ? "解除绑定" : "绑定");
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (isBound(position)) {
							// Only the status key is reset; other entries in that file, such as
							// stored tokens, stay.
							prefs(position).edit().putInt(KEYS[position], 0).commit();
							notifyDataSetChanged();
						} else {
							bind(position);
						}
					}
				});
				return view;
			}
		};
		((ListView) findViewById(R.id.lvaccount_management)).setAdapter(adapter);
	}

	/** Back from a sign-in page: shows what it bound. */
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	private SharedPreferences prefs(int position) {
		return getSharedPreferences(PREFS[position], 0);
	}

	private boolean isBound(int position) {
		return prefs(position).getInt(KEYS[position], 0) == 1;
	}

	/** The same sign-in pages ShareActivity opens for an unbound account. */
	private void bind(int position) {
		// Position 0 authorizes Sina Weibo in place through the Weibo singleton. Position 1 opens
		// the Tencent page, and any other position opens the Renren page.
		if (position == 0) {
			Weibo weibo = Weibo.getInstance();
			weibo.setupConsumerConfig("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
			weibo.setRedirectUrl("http://sns.whalecloud.com/sina2/callback");
			weibo.authorize(this);
		} else {
			startActivity(new Intent(this, position == 1 ? AuthorActivity.class : RenRenWebViewActivity.class));
		}
	}
}
