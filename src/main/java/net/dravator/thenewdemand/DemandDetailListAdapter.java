/*
 * Adapts the rows in MyBaseAdapter's alObjects to a list, one text row per
 * DemandProgramListItemEntity, showing its title. A row view is inflated only when none is
 * recycled, and its TextView is kept as the view's tag so recycled rows skip findViewById. clear
 * empties the rows and redraws. Every row must be a DemandProgramListItemEntity, because getView
 * casts it.
 */
package net.dravator.thenewdemand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import net.dravator.shouguang.R;

/**
 * 点播节目列表: rows are DemandProgramListItemEntity objects, each shown by its title.
 */
public class DemandDetailListAdapter extends MyBaseAdapter {

	private LayoutInflater inflater = null;

	public DemandDetailListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvdemanddetaillist;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.demanddetail_listview_item_layout, parent, false);
			tvdemanddetaillist = (TextView) convertView.findViewById(R.id.tvdemanddetaillist);
			convertView.setTag(tvdemanddetaillist);
		} else {
			tvdemanddetaillist = (TextView) convertView.getTag();
		}
		DemandProgramListItemEntity entity = (DemandProgramListItemEntity) alObjects.get(position);
		tvdemanddetaillist.setText(entity.getTitle());
		return convertView;
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes for a row whenever rows before it are cleared
		// or added.
		return position;
	}
}
