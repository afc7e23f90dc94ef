/*
 * Renders schedule rows of LiveProgramEntity from the inherited alObjects list. The activity sets
 * iscurrent before each setList, and getView reads it to style row 0 as the airing program.
 */
package net.dravator.thenewdemand;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.shouguang.R;

public class LiveProgramAdapter extends MyBaseAdapter
{

	private LayoutInflater inflater = null;

	/**
	 * False by default. It is read only inside getView, so it must be set before the list is
	 * refreshed for the change to show.
	 */
	private boolean iscurrent = false;

	public LiveProgramAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public boolean isIscurrent()
	{
		return iscurrent;
	}

	public void setIscurrent(boolean iscurrent)
	{
		this.iscurrent = iscurrent;
	}

	@Override
	public void setAbsListView(AbsListView absListView)
	{
		this.absListView = absListView;
	}

	public void clear()
	{
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder viewHolder;
		if (convertView == null)
		{
			convertView = inflater.inflate(
					R.layout.liveprogram_listview_item_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvliveprogramtime = (TextView) convertView
					.findViewById(R.id.tvliveprogramtime);
			viewHolder.tvliveprogramname = (TextView) convertView
					.findViewById(R.id.tvliveprogramname);
			viewHolder.rlliveitemlayout = (RelativeLayout) convertView
					.findViewById(R.id.rlliveitemlayout);
			viewHolder.ivcurrenticon = (ImageView) convertView
					.findViewById(R.id.ivcurrenticon);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LiveProgramEntity liveProgramEntity = (LiveProgramEntity) alObjects
				.get(position);
		viewHolder.tvliveprogramtime.setText(liveProgramEntity.getPlayTime());
		viewHolder.tvliveprogramname.setText(liveProgramEntity.getTitle());

		// Both branches set every styled property, because a recycled view may still carry the
		// highlight from row 0. For example, when row 0's view is reused for row 5, the else
		// branch turns it back to gray and hides the icon.
		if (position == 0 && iscurrent)
		{
			viewHolder.tvliveprogramname.setTextColor(Color.WHITE);
			viewHolder.tvliveprogramtime.setTextColor(Color.WHITE);
			viewHolder.ivcurrenticon.setVisibility(View.VISIBLE);
			viewHolder.rlliveitemlayout
					.setBackgroundResource(R.xml.live_item_current_click);
		}
		else
		{
			viewHolder.tvliveprogramname.setTextColor(Color.GRAY);
			viewHolder.tvliveprogramtime.setTextColor(Color.GRAY);
			// INVISIBLE rather than GONE keeps the icon's space, so text lines up in highlighted
			// and plain rows.
			viewHolder.ivcurrenticon.setVisibility(View.INVISIBLE);
			viewHolder.rlliveitemlayout
					.setBackgroundResource(R.xml.live_item_nocurrent_click);
		}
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
		TextView tvliveprogramname, tvliveprogramtime;
		ImageView ivcurrenticon;
		RelativeLayout rlliveitemlayout = null;
	}

}
