/*
 * Backs a ListView of ThemeListEntity topics. setList replaces the rows and addList appends them,
 * and both call notifyDataSetChanged once. getView binds title, subtitle and image through a
 * recycled ViewHolder. When a row within the last three positions is bound, it runs the Runnable
 * given to setOnLoadMore so the owner can fetch the next page.
 */
package net.dravator.shouguang.info.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.ThemeListEntity;
import net.dravator.shouguang.utils.LoadImageUtils;

public class TopicListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ThemeListEntity> list = new ArrayList<ThemeListEntity>();

	public TopicListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<ThemeListEntity> getList() {
		return list;
	}

	/**
	 * Each element is cast to ThemeListEntity, so any other type throws; an empty list still
	 * notifies.
	 */
	public void addList(ArrayList<Object> list) {
		for (Object object : list) {
			this.list.add((ThemeListEntity) object);
		}
		notifyDataSetChanged();
	}

	public void setList(ArrayList<Object> list) {
		this.list.clear();
		addList(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and given a holder; recycled rows reuse the holder kept in
		// their tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.info_page_special_topic_item, null);
			ViewHolder holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvSubTitle = (TextView) convertView
					.findViewById(R.id.tvSubTitle);
			holder.rivImg = (RemoteImageView) convertView
					.findViewById(R.id.rivImg);
		}
		ThemeListEntity item = list.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.tvTitle.setText(item.getTitle());
		holder.tvSubTitle.setText(item.getSubTitle());
		LoadImageUtils.getInstance(context)
				.id(holder.rivImg)
				.image(item.getImgUrl(), true, true, 200, 0);
		// With 20 items, binding position 17, 18 or 19 runs loadMore. It runs again each time such
		// a row is rebound, so the callback must skip repeats itself.
		if(position>=list.size()-3&&loadMore!=null){
			loadMore.run();
		}
		return convertView;
	}
	
	private Runnable loadMore;
	
	public void setOnLoadMore(Runnable loadMore) {
		this.loadMore = loadMore;
	}

	class ViewHolder {
		public TextView tvTitle;
		public TextView tvSubTitle;
		public RemoteImageView rivImg;
	}

}
