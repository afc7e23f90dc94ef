/*
 * Lists type entries as names in a single TextView per row. The entry whose isselect flag is "1"
 * gets a highlight background and gray text, and the others get white text and no background.
 * Items are stored as Object, but getView and update cast them to SurroundListTypeEntity, so only
 * such entities may be added. selectedPosition records which entry update must clear before
 * flagging a new one, and clear and removeItem adjust it as the list changes.
 */
package net.dravator.shouguang.tradingarea;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.shouguang.R;

public class SurroundListTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<Object> mAppList = new ArrayList<Object>();
	private LayoutInflater mInflater;
	private ViewHolder holder;
	private int selectedPosition=0;//默认选中项

	public SurroundListTypeAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public List<Object> getmAppList() {
		return mAppList;
	}

	/**
	 * Appends rather than replaces, so a caller wanting a fresh list calls clear first. With
	 * notify false, the view refreshes only when the caller notifies.
	 */
	public void setList(List<Object> alObjects,boolean notify) {
		mAppList.addAll(alObjects);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mAppList.clear();
		selectedPosition = 0;
		notifyDataSetChanged();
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

	public void removeItem(int position) {
		mAppList.remove(position);
		// the entries after it move up; selectedPosition follows, and stays in the list if it was the one removed
		if (position <= selectedPosition && selectedPosition > 0) {
			selectedPosition--;
		}
		notifyDataSetChanged();
	}
	private class ViewHolder {
		  TextView tvalltypeinfo;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder as a tag; a new row is inflated and tagged
		// once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(
					R.layout.surround_typelist_item, null);
			holder=new ViewHolder();
			holder.tvalltypeinfo= (TextView) convertView.findViewById(R.id.tvalltypeinfo);
			convertView.setTag(holder);
		}		
	/**默认选中显示效果**/
		SurroundListTypeEntity entity=(SurroundListTypeEntity) mAppList.get(position);
		if ("1".equals(entity.getIsselect())) {
			holder.tvalltypeinfo.setBackgroundResource(R.drawable.more_left_menu_bg_select);
			holder.tvalltypeinfo.setTextColor(mContext.getResources().getColor(R.color.textGray));
		}else {
			holder.tvalltypeinfo.setBackgroundDrawable(null);
			holder.tvalltypeinfo.setTextColor(Color.WHITE);
		}
		holder.tvalltypeinfo.setText(entity.getName());
		return convertView;
	}
	
	/**
	 * 说明	选择列表项发生改变时需重新赋值
	 * @param newposition
	 */
	public void update(int newposition){
		// Assumes newposition is a valid index; clear() and removeItem keep selectedPosition in the list.
		if (mAppList!=null) {
			((SurroundListTypeEntity)mAppList.get(selectedPosition)).setIsselect("0");
			((SurroundListTypeEntity)mAppList.get(newposition)).setIsselect("1");
			selectedPosition=newposition;
			this.notifyDataSetChanged();
		}
	}
	
}
