/*
 * Adapter that keeps a list of UserFriendsEntity and binds each one into a row showing the avatar
 * URL, nickname and signature. It reuses row views through a ViewHolder stored as the view's tag.
 * When a row near the end is bound, it runs an optional load-more callback.
 */
package net.dravator.shouguang.user.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.UserFriendsEntity;

public class FriendsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Starts empty, so getCount is 0 until setList or addList is called.
	 */
	private ArrayList<UserFriendsEntity> list = new ArrayList<UserFriendsEntity>();
	private Runnable loadMore;
	private View.OnClickListener onReplyClick;

	public FriendsAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public ArrayList<UserFriendsEntity> getList() {
		// Returns the adapter's own list, so a caller that changes it must call
		// notifyDataSetChanged itself.
		return list;
	}

	public void setList(ArrayList<Object> list) {
		this.list.clear();
		addList(list);
	}

	/**
	 * Each element is cast to UserFriendsEntity, so any other type throws ClassCastException
	 * partway through and the adapter is not notified.
	 */
	public void addList(ArrayList<Object> list) {
		for (Object object : list) {
			this.list.add((UserFriendsEntity) object);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserFriendsEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.user_friend_list_item, null);
			holder = new ViewHolder();
			holder.rivAvatar = (RemoteImageView) convertView.findViewById(R.id.rivAvatar);
			holder.tvSignature = (TextView) convertView.findViewById(R.id.tvSignature);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.tvNickName);
			convertView.setTag(holder);
		}
		// The tag was set when the view was inflated, so a recycled convertView already carries
		// its holder.
		holder = (ViewHolder) convertView.getTag();
		UserFriendsEntity item = list.get(position);
		holder.tvNickName.setText(item.getNickname());
		holder.tvSignature.setText(item.getSignature());
		
		holder.rivAvatar.setImageUrl(item.getHeadimg());

		// scroll to load next page.
		final int LOAD_NEXT_PAGE_OFFSET_FROM_TAIL = 3;
		// With 10 items, binding position 7, 8 or 9 triggers the callback; with 3 or fewer items,
		// every row triggers it. Because rows are rebound during scrolling, it can run more than
		// once for the same page.
		if (position >= list.size() - LOAD_NEXT_PAGE_OFFSET_FROM_TAIL) {
			if (null != loadMore) {
				loadMore.run();
			}
		}
		return convertView;
	}

	public void setOnLoadMore(Runnable loadMore) {
		this.loadMore = loadMore;
	}
	
	public void setOnReplyClick(View.OnClickListener onClick) {
		this.onReplyClick = onClick;
	}

	class ViewHolder {

		RemoteImageView rivAvatar;
		TextView tvSignature;
		TextView tvNickName;

	}
}
