/*
 * Shows the logged-in user's nickname, level and experience, using the entity UserCenter already
 * holds. Below them is a two-column list of four figures: experience, experience still needed for
 * the next level, badge and landlord. With no entity the screen closes at once. Each figure
 * becomes a map with keys "name" and "value", which SimpleAdapter binds to tvName and tvContent.
 */
package net.dravator.shouguang.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dravator.base.BaseActivity;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.UserLoginEntity;

/**
 * 我的积分: the logged-in user's level and experience, from the figures the user center already
 * holds (there is no points call on the server).
 */
public class UserPointActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_points_activity);
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		UserLoginEntity entity = UserCenter.getIns().getSelfEntity();
		if (entity == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.tvNickName)).setText(entity.getNickName());
		((TextView) findViewById(R.id.tvRank)).setText("LV" + entity.getRank());
		((TextView) findViewById(R.id.tvExp)).setText("经验值:" + entity.getExp() + "/" + entity.getUpperExp());

		// 积分明细: one row per figure
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		addRow(rows, "经验值", entity.getExp());
		// Clamped at 0 so the figure never goes negative. For example, exp 40 with upperExp 100
		// shows 60, and exp 120 with upperExp 100 shows 0.
		addRow(rows, "距下一级", Math.max(0, entity.getUpperExp() - entity.getExp()));
		addRow(rows, "徽章", entity.getBadge());
		addRow(rows, "地主", entity.getLandlord());
		((ListView) findViewById(R.id.lvMain)).setAdapter(new SimpleAdapter(this, rows,
				R.layout.user_points_list_item, new String[] { "name", "value" },
				new int[] { R.id.tvName, R.id.tvContent }));
	}

	/**
	 * Rows are appended in call order, which is the order they appear in the list. Each value is
	 * turned into its decimal string.
	 */
	private void addRow(ArrayList<Map<String, Object>> rows, String name, int value) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", name);
		row.put("value", String.valueOf(value));
		rows.add(row);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivTitleLeft) {
			finish();
		}
	}
}
