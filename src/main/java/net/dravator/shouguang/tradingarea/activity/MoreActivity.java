/*
 * Shows shop categories in two lists: top-level ones on the left, the chosen one's children on the
 * right. onCreate loads the top level with root id "0"; that result passes one entry to
 * typeAdapter.update and loads its children, and each later left tap does the same for the tapped
 * entry. Tapping a child opens SurroundContentActivity with a URL built from its id and the
 * device's coordinates.
 */
package net.dravator.shouguang.tradingarea.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.BaseActivity;
import net.dravator.base.XHApp;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.NetConfig;
import net.dravator.shouguang.tradingarea.SurroundListTypeAdapter;
import net.dravator.shouguang.tradingarea.SurroundListTypeEntity;
import net.dravator.shouguang.tradingarea.WebInterfaceImpl;

/**
 * 全部分类：左边一级分类，右边所选分类的子分类，点子分类打开该分类的商铺列表
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private SurroundListTypeAdapter typeAdapter;
	private ArrayAdapter<String> detailAdapter;
	/**
	 * Holds the entities behind the right list in the same order as detailAdapter's names, so one
	 * row position indexes both.
	 */
	private List<Object> details = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		findViewById(R.id.ivTitleLeft).setOnClickListener(this);
		ListView lvType = (ListView) findViewById(R.id.lvalltypeinfo);
		typeAdapter = new SurroundListTypeAdapter(this);
		lvType.setAdapter(typeAdapter);
		lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				typeAdapter.update(position);
				new LoadType(false).execute(((SurroundListTypeEntity) typeAdapter.getItem(position)).getId());
			}
		});
		ListView lvDetail = (ListView) findViewById(R.id.ptrAllTypeListDetail);
		detailAdapter = new ArrayAdapter<String>(this, R.layout.surround_typelistdetail_item, R.id.tvalltypedetailinfo);
		lvDetail.setAdapter(detailAdapter);
		lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SurroundListTypeEntity entity = (SurroundListTypeEntity) details.get(position);
				String url = String.format(NetConfig.SurroudUrl, entity.getId(), XHApp.getInstance().getLatitude() + "",
						XHApp.getInstance().getLongitude() + "");
				SurroundContentActivity.launch(MoreActivity.this, url, entity.getName());
			}
		});
		new LoadType(true).execute("0");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivTitleLeft) {
			finish();
		}
	}

	/** 取分类 id 的子分类；一级分类取回后，接着取选中的那一项的子分类 */
	private class LoadType extends AsyncTask<String, Void, List<Object>> {
		/**
		 * true for the top-level load, which fills the left list; false for a child load, which
		 * replaces the right list.
		 */
		private final boolean top;

		LoadType(boolean top) {
			this.top = top;
		}

		@Override
		protected List<Object> doInBackground(String... id) {
			return WebInterfaceImpl.getWebInterfaceImpl().wsShopType(id[0]);
		}

		@Override
		protected void onPostExecute(List<Object> list) {
			// A failed load changes nothing on screen.
			if (list == null) {
				return;
			}
			// 无数据时服务器回一行 DataIsNull，没有 id
			for (int i = list.size() - 1; i >= 0; i--) {
				// The loop runs backwards so removing an item doesn't shift the ones still to be
				// checked.
				if (((SurroundListTypeEntity) list.get(i)).getId() == null) {
					list.remove(i);
				}
			}
			if (top) {
				typeAdapter.setList(list, true);
				if (list.size() > 0) {
					int selected = 0;
					// The last entry with isselect "1" wins: with flags 0, 1, 0 the choice is
					// index 1; with 1, 0, 1 it is index 2; with none it stays 0.
					for (int i = 0; i < list.size(); i++) {
						if ("1".equals(((SurroundListTypeEntity) list.get(i)).getIsselect())) {
							selected = i;
						}
					}
					typeAdapter.update(selected);
					new LoadType(false).execute(((SurroundListTypeEntity) list.get(selected)).getId());
				}
			} else {
				// details and the adapter's names are replaced together so positions keep
				// matching.
				details = list;
				detailAdapter.clear();
				for (Object o : list) {
					detailAdapter.add(((SurroundListTypeEntity) o).getName());
				}
			}
		}
	}
}
