/*
 * Shows atlas entries two to a row: entries sit in one flat list, getCount reports rows, and
 * getView maps row p to entries 2p and 2p+1, hiding the second cell when the count is odd. setList
 * replaces and addList appends, and both refresh the list view. Each image view carries its entry
 * as a tag so one click handler can open the browse screen for it, and drawing a row near the end
 * runs the load-more callback the owner supplies.
 */
package net.dravator.shouguang.info.picture;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.AtlasListEntity;
import net.dravator.shouguang.utils.LoadImageUtils;

public class PictureAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity context;

	private LayoutInflater inflater;

	private ArrayList<AtlasListEntity> list = new ArrayList<AtlasListEntity>();

	private Runnable loadMore;

	public PictureAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<AtlasListEntity> getList() {
		return list;
	}

	/**
	 * 设置数据集
	 * 
	 * @param dataList
	 */
	public void setList(ArrayList<Object> dataList) {
		list.clear();
		addList(dataList);
	}

	/**
	 * 增加一组数据
	 * 
	 * @param dataList
	 */
	public void addList(ArrayList<Object> dataList) {
		// Each item is cast to AtlasListEntity, so a list holding any other type throws
		// ClassCastException here.
		for (Object item : dataList) {
			list.add((AtlasListEntity) item);
		}
		notifyDataSetChanged();
	}

	/**
	 * The row count rounds up: 5 entries give 5/2 + 5%2 = 3 rows.
	 */
	@Override
	public int getCount() {
		// 每行显示两张图片
		return list.size() / 2 + list.size() % 2;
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
		if (convertView == null) {
			// Views and click listeners are set up only when a row is first inflated; recycled
			// rows reach them again through the tag.
			convertView = inflater.inflate(R.layout.info_page_pic_item, null);
			ViewHolder holder = new ViewHolder();
			convertView.setTag(holder);

			holder.rivPic1 = (RemoteImageView) convertView
					.findViewById(R.id.rivPic1);
			holder.rivPic2 = (RemoteImageView) convertView
					.findViewById(R.id.rivPic2);
			holder.tvTitle1 = (TextView) convertView.findViewById(R.id.tvTitle1);
			holder.tvTitle2 = (TextView) convertView.findViewById(R.id.tvTitle2);
			holder.rlItem2 = (RelativeLayout) convertView
					.findViewById(R.id.rlItem2);

			holder.rivPic1.setOnClickListener(this);
			holder.rivPic2.setOnClickListener(this);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// For example, row 2 shows entries 4 and 5.
		int first = position * 2;
		AtlasListEntity entity1 = list.get(first);

		holder.tvTitle1.setText(entity1.getTitle());

		LoadImageUtils.getInstance(context).id(holder.rivPic1)
				.image(entity1.getImgUrl(), true, true, 200, 0);

		holder.rivPic1.setTag(entity1);

		int second = first + 1;
		// Defaults to the first entry so rivPic2 always gets a tag, even when its cell is hidden.
		AtlasListEntity entity2 = entity1;

		// With 5 entries, row 2 has second = 5, beyond the last index 4, so the cell is made
		// INVISIBLE and keeps its space in the row.
		if (second > list.size() - 1) {
			holder.rlItem2.setVisibility(View.INVISIBLE);
		} else {
			entity2 = list.get(second);
			holder.rlItem2.setVisibility(View.VISIBLE);
			holder.tvTitle2.setText(entity2.getTitle());
			LoadImageUtils.getInstance(context).id(holder.rivPic2)
					.image(entity2.getImgUrl(), true, true, 200, 0);
		}
		holder.rivPic2.setTag(entity2);

		// 滑动加载更多
		if (second >= list.size() - 3 && loadMore != null) {
			// Runs on every draw of a row whose second index is within three of the end, e.g. rows
			// 3 and 4 of 10 entries, so the owner must guard against repeated requests.
			loadMore.run();
		}

		return convertView;
	}

	public void setOnLoadMore(Runnable loadMore) {
		this.loadMore = loadMore;
	}

	class ViewHolder {

		public RemoteImageView rivPic1, rivPic2;

		public TextView tvTitle1, tvTitle2;

		public RelativeLayout rlItem2;
	}

	@Override
	public void onClick(View v) {
		// The tag was set in getView to the entry shown in that cell.
		AtlasListEntity entity = (AtlasListEntity) v.getTag();
		switch (v.getId()) {
		case R.id.rivPic1:
			PictureBrowseActivity.launch(context, entity);
			break;
		case R.id.rivPic2:
			PictureBrowseActivity.launch(context, entity);
			break;
		default:
			break;
		}
	}
}
