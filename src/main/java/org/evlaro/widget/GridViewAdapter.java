/*
 * Feeds a grid with entries drawn in one of four modes fixed at construction. The mode picks the
 * cell layout (station number, name plus date, or picture plus name) and which fields of each
 * entry are shown. getView inflates a layout once per recycled cell and caches its child views in
 * a ViewHolder tag, then for every position paints the background from the entry's check status
 * and fills in the text or image. The backing list is public, so callers may edit it directly and
 * then call flushList(true) or clear to make the grid redraw.
 */
package org.evlaro.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.player.R;

public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * The adapter's own list; getCount and getItem read it by position, so its order is the grid
	 * order.
	 */
	public ArrayList<Object> alObjects = new ArrayList<Object>();
	private Context mContext;

	/**
	 * Set once in the constructor and never changed, so a recycled convertView always carries a
	 * ViewHolder built for the same layout.
	 */
	private int type_mode = 0;
	private static final int grid_Tele_Num_Style = 0;//电台号的风格
	private static final int grid_Variety_Style = 1;//其他-综艺节目表
	private static final int grid_Variety_Style_NoData = 2;//其他-笑点
	private static final int grid_Variety_Style_Pic = 3;//组图界面-综艺节目组图

	/**
	 * Copies the element references into the adapter's own list, so later adds or removes on the
	 * caller's list are not seen; boo only decides whether observers are told at once.
	 */
	public GridViewAdapter(Context context, List<Object> alObjects,boolean boo,int type) {
		super();
		inflater = LayoutInflater.from(context);
		mContext = context;
		type_mode = type;
		this.alObjects.addAll(alObjects);
		if(boo){
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Only notifies observers; call it after editing alObjects so the grid re-reads getCount and
	 * getView.
	 */
	public void flushList(boolean boo){
        if(boo){
        	notifyDataSetChanged();
        }
	}
	
	public void clear(){
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every mode casts every element to IndexEntry, so the list must hold only IndexEntry
		// objects or a ClassCastException follows.
		if (type_mode == grid_Tele_Num_Style) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_movie_num,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tvIndexItemValue = (TextView) convertView
						.findViewById(R.id.Item_Movie_Num);
				viewHolder.layout = (RelativeLayout) convertView
						.findViewById(R.id.Item_Layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			IndexEntry indexentry = (IndexEntry) (alObjects.get(position));
			// A check status of 0 gives a translucent black cell, and any other value shows the
			// selection drawable.
			if (indexentry.getCheckstatus() == 0){
				viewHolder.layout.setBackgroundColor(0x3a000000);
			}else{
				viewHolder.layout.setBackgroundResource(R.drawable.select_movie_num_backgroud);
			}
			
			String movie_num = indexentry.getSrcNum();
			viewHolder.tvIndexItemValue.setText(movie_num);	
		} else if (type_mode == grid_Variety_Style || type_mode == grid_Variety_Style_NoData) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_movie_name,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tvIndexItemValue = (TextView) convertView
						.findViewById(R.id.Item_Movie_Name);
				viewHolder.tvIndexItemDate = (TextView) convertView
						.findViewById(R.id.Item_Movie_Time);
				viewHolder.layout = (RelativeLayout) convertView
						.findViewById(R.id.Item_Layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			IndexEntry indexentry = (IndexEntry) (alObjects.get(position));
			if (indexentry.getCheckstatus() == 0){
				viewHolder.layout.setBackgroundColor(0x3a000000);
			}else{
				viewHolder.layout.setBackgroundResource(R.drawable.select_movie_backgroud);
			}
			
			String movie_name = indexentry.getSrcName();
			String movie_data = indexentry.getSrcData();
			viewHolder.tvIndexItemValue.setText(movie_name);		
			viewHolder.tvIndexItemDate.setText(movie_data);
		} else if (type_mode == grid_Variety_Style_Pic) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_movie_pic,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tvIndexItemValue = (TextView) convertView
						.findViewById(R.id.Item_Movie_info);
				viewHolder.ivPic = (ImageView) convertView
						.findViewById(R.id.Item_Movie_Pic);
				viewHolder.layout = (RelativeLayout) convertView
						.findViewById(R.id.Item_Layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			IndexEntry indexentry = (IndexEntry) (alObjects.get(position));
			if (indexentry.getCheckstatus() == 0){
				viewHolder.layout.setBackgroundColor(0x3a000000);
			}else{
				viewHolder.layout.setBackgroundResource(R.drawable.select_movie_backgroud);
			}
			// Shows the image whose resource id the entry carries.
			viewHolder.ivPic.setImageResource(indexentry.getsrcDrawableID());
			viewHolder.tvIndexItemValue.setText(indexentry.getSrcName());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object getItem(int arg0) {
		return alObjects.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so ids change whenever items shift.
		return arg0;
	}

	/**
	 * Holds the child views found in a cell so recycled cells skip findViewById; views a mode's
	 * layout lacks stay null, e.g. the number mode has no date or picture.
	 */
	static class ViewHolder {
		TextView tvIndexItemValue = null;
		TextView tvIndexItemDate = null;
		RelativeLayout layout = null;
		ImageView ivPic = null;
	}
}
