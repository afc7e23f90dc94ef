/*
 * Adapts a growing list of NearSurroundEntity items to a grid or list, inflating one row per item
 * and showing its name.
 */
package net.dravator.shouguang.tradingarea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.shouguang.R;

/**
 * 周边一级分类宫格，每项为 NearSurroundEntity
 */
public class SurroundAdapter extends BaseAdapter {

	/**
	 * Items are only ever appended, never removed, so the count grows with each setList call.
	 */
	private List<Object> mAppList = new ArrayList<Object>();
	private LayoutInflater mInflater;

	public SurroundAdapter(Context c) {
		mInflater = LayoutInflater.from(c);
	}

	/** 追加到列表末尾 */
	public void setList(List<Object> alObjects, boolean notify) {
		// Pass notify as false to add several batches and redraw once; the view doesn't change
		// until notifyDataSetChanged runs.
		mAppList.addAll(alObjects);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is reset; every item must be a
		// NearSurroundEntity for the cast below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.surrounding_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.tvshowName)).setText(((NearSurroundEntity) mAppList.get(position)).getName());
		return convertView;
	}
}
