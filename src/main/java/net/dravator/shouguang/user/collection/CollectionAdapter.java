/*
 * Binds a list of favourite shops to rows that show a photo, a star rating, a name and an address,
 * reusing row views through a ViewHolder kept in each view's tag.
 */
package net.dravator.shouguang.user.collection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.DetailIntroEntity;

public class CollectionAdapter extends BaseAdapter {
	private ArrayList<DetailIntroEntity> list = new ArrayList<DetailIntroEntity>();
	private Context context;
	private LayoutInflater inflater;

	public CollectionAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<DetailIntroEntity> getList() {
		return list;
	}

	/**
	 * clear empties the list currently held, then addList stores the caller's list object itself
	 * in its place. Passing the list from getList would therefore empty it, so callers pass a new
	 * list, as CollectionActivity does with Collection.getList.
	 */
	public void setList(ArrayList<DetailIntroEntity> list) {
		this.list.clear();
		addList(list);
	}

	public void addList(ArrayList<DetailIntroEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers read items from getList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		// Only a freshly inflated row gets a holder; recycled rows already carry one in their tag.
		if (v == null) {
			v = inflater.inflate(R.layout.user_collection_list_item,null);
			ViewHolder holder = new ViewHolder();
			
			holder.ratingBar = (RatingBar)v.findViewById(R.id.ratingBar);
			holder.ratingBar.setNumStars(5);
			holder.rivPhoto = (RemoteImageView)v.findViewById(R.id.rivPhoto);
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			holder.tvAddress = (TextView) v.findViewById(R.id.tvAddress);
			v.setTag(holder);
		}

		DetailIntroEntity item = list.get(position);
		
		ViewHolder holder = (ViewHolder) v.getTag();
		holder.rivPhoto.setImageUrl(item.getImgUrl());
		// An empty or null star gives a rating of 0. Otherwise the text is parsed, so "3.5" shows
		// three and a half of the five stars, and non-numeric text throws NumberFormatException.
		if (TextUtils.isEmpty(item.getStar())) {
			holder.ratingBar.setRating(0);
		} else {
			holder.ratingBar.setRating(Float.valueOf(item.getStar()));
		}
		
		holder.tvName.setText(item.getName());
		holder.tvAddress.setText(item.getAddr());
		
		return v;
	}

	class ViewHolder {
		RatingBar ratingBar;
		RemoteImageView rivPhoto;
		TextView tvName;
		TextView tvAddress;
	}
}
