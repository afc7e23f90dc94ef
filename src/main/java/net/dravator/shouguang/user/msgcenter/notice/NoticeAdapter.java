/*
 * Shows the system notices of the message center as list rows with their time and text. setList
 * replaces the rows and addList appends them, and both cast each element to SysNoticeEntity and
 * notify the list once. When one of the last three rows is bound, the adapter runs the owner's
 * load-more callback. It has no click handling of its own.
 */
package net.dravator.shouguang.user.msgcenter.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.SysNoticeEntity;

/**
 * 系统通知列表适配器
 */
public class NoticeAdapter extends BaseAdapter {
    /**
     * Rows in display order; getList returns this same list, not a copy.
     */
    private ArrayList<SysNoticeEntity> list = new ArrayList<SysNoticeEntity>();
    private LayoutInflater inflater;
    private Context context;

    public NoticeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<SysNoticeEntity> getList() {
        return list;
    }

    /**
     * 设置列表数据
     *
     * @param list
     */
    public void setList(ArrayList<Object> list) {
        // Clearing first lets addList do the single notify for the whole replace.
        this.list.clear();
        addList(list);
    }

    /**
     * 添加列表数据
     *
     * @param list
     */
    public void addList(ArrayList<Object> list) {
        for (Object object : list) {
            // Any element that is not a SysNoticeEntity throws ClassCastException partway, leaving
            // the earlier elements added and no change notified.
            this.list.add((SysNoticeEntity) object);
        }
        notifyDataSetChanged();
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
    public View getView(int position, View v, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse; a recycled row
        // brings its holder in its tag.
        if (v == null) {
            v = inflater.inflate(R.layout.user_notice_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.tvAddTime = (TextView) v.findViewById(R.id.tvAddTime);
            holder.tvComment = (TextView) v.findViewById(R.id.tvComment);
            v.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) v.getTag();
        SysNoticeEntity entity = list.get(position);
        holder.tvAddTime.setText(entity.getAddtime());
        holder.tvComment.setText(entity.getComment());

        // 加载更多
        if (position >= list.size() - 3) {
            // With 20 rows, rows 17 to 19 trigger it; with fewer than 3 rows every bound row does,
            // so the owner must guard against repeat requests.
            if (loadMore != null)
                loadMore.run();
        }

        return v;
    }

    class ViewHolder {
        TextView tvAddTime;
        TextView tvComment;
    }

    private Runnable loadMore;

    public void setOnLoadMore(Runnable r) {
        loadMore = r;
    }
}
