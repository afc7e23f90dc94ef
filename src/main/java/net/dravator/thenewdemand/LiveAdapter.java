/*
 * Renders live-channel rows from the inherited alObjects list. It caches each row's views in a
 * ViewHolder stored as the row's tag, so recycled rows skip the findViewById lookups.
 */
package net.dravator.thenewdemand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;

public class LiveAdapter extends MyBaseAdapter{

	private LayoutInflater inflater = null;

	public LiveAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public void setAbsListView(AbsListView absListView)
	{
		this.absListView = absListView;
	}

	/**
	 * Empties the backing list and notifies the view so the list redraws as empty at once.
	 */
	public void clear()
	{
		alObjects.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view. Otherwise the holder stored
		// in the tag is reused.
		if (convertView == null)
		{
			convertView = inflater.inflate(
					R.layout.live_listview_item_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvlivetitle = (TextView) convertView
					.findViewById(R.id.tvlivetitle);
			viewHolder.tvplaying = (TextView) convertView
					.findViewById(R.id.tvplaying);
			viewHolder.tvShowLiveName=(TextView)convertView.findViewById(R.id.tvShowLiveName);
			viewHolder.ivindexloadimg = (RemoteImageView) convertView
					.findViewById(R.id.ivindexloadimg);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}


		// Every element must be a LiveEntity, or this cast fails.
		LiveEntity indexEntity = (LiveEntity) alObjects.get(position);
		// Shows the current program with a "Now playing:" prefix. The channel title and next
		// program are set separately.
		viewHolder.tvlivetitle.setText("正在播出:"+indexEntity.getCurrProgram());
		viewHolder.tvShowLiveName.setText(indexEntity.getTitle());
		viewHolder.tvplaying.setText(indexEntity.getNextProgram());
		String imgurl=indexEntity.getImgUrl();
		viewHolder.ivindexloadimg.setImageUrl(imgurl);
		return convertView;
	}
	@Override
	public int getCount()
	{
		return alObjects.size();
	}

	@Override
	public Object getItem(int position)
	{
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The item id is simply the row position.
		return position;
	}
	
	static class ViewHolder
	{
		TextView tvlivetitle, tvplaying,tvShowLiveName;
		RemoteImageView ivindexloadimg;
	}

}
