/*
 * Supplies the dots under the carousel: countSize image views, where the dot at position visiable
 * shows the "on" drawable and all others show "off". The slide view sets the count in setData and
 * the highlighted index on each slide change, then calls notifyDataSetChanged so the grid redraws.
 */
package net.dravator.base.widgets.advertisement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.dravator.base.R;

/**
 *@Description: 轮播图底部指示点适配器
 */
public class ViewFlipperPointAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stays zero until setCountSize is called, and the grid shows no dots until then.
     */
    private int countSize;
    private int visiable = 0;

    public ViewFlipperPointAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return countSize;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data; the position alone decides which drawable is shown.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // Recycled views keep their holder in the tag, so only new views are created here.
        if (view == null) {
            view = new ImageView(mContext);
            holder = new ViewHolder();
            holder.ivPointPic = (ImageView) view;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (visiable == position) {
            holder.ivPointPic.setImageResource(R.drawable.ad_image_slide_point_on);
        } else {
            holder.ivPointPic.setImageResource(R.drawable.ad_image_slide_point_off);
        }
        return view;
    }

    /**
     * No range check: a value outside 0 to countSize - 1 leaves every dot off.
     */
    public void setVisiable(int visiable) {
        this.visiable = visiable;
    }
    
   

    public void setCountSize(int countSize) {
        this.countSize = countSize;
    }



    static class ViewHolder {
        ImageView ivPointPic = null;
    }
}
