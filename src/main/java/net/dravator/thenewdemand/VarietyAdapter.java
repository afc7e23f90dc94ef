/*
 * Binds VarietyEntity category items to list rows that show a picture, a name and a description.
 * The items live in alObjects, inherited from MyBaseAdapter. getView recycles rows and keeps each
 * row's child views in a ViewHolder attached as the tag, so findViewById runs only when a row is
 * first inflated.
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

public class VarietyAdapter extends MyBaseAdapter {


	private LayoutInflater inflater = null;
	
	public VarietyAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
	}
	
	@Override
	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}
	
	/**
	 * Empties the data and notifies the list so it redraws with no rows.
	 */
	public void clear(){
		alObjects.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against parent with attachToRoot false, so the row gets the parent's layout
            // params while the list adds the row itself.
            convertView = inflater.inflate(R.layout.variety_listview_item_layout, parent, false);

            //获取控件对象
            viewHolder = new ViewHolder();
            viewHolder.tvshowchinaltitle = (TextView)convertView.findViewById(R.id.tvshowchinaltitle);
            viewHolder.tvshowchinalintro = (TextView)convertView.findViewById(R.id.tvshowchinalintro);
            viewHolder.ivindexloadimg = (RemoteImageView)convertView.findViewById(R.id.ivindexloadimg);
            
            //设置缓存
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every item must be a VarietyEntity; anything else fails this cast.
        VarietyEntity indexEntity =(VarietyEntity) alObjects.get(position);
        viewHolder.tvshowchinaltitle.setText(indexEntity.getName());
        viewHolder.tvshowchinalintro.setText(indexEntity.getDescriptionInfo());
        String imgurl = indexEntity.getImgUrl();
        
        viewHolder.ivindexloadimg.setImageUrl(imgurl);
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
		// The position doubles as the ID, so IDs shift whenever the list contents change.
		return position;
	}
	
	 static class ViewHolder {
			RemoteImageView ivindexloadimg;//栏目图片
			TextView tvshowchinaltitle;//栏目名称
			TextView tvshowchinalintro;//栏目简介
			
	    }



}
