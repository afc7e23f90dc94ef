/*
 * Adapter for comment rows that keeps its entities in its own list. setList replaces the list and
 * addList appends to it, casting each element, and both redraw once. getView binds nickname,
 * content and time, and runs the loadMore hook whenever one of the last three rows is drawn.
 * getList exposes the live list, so the activity can insert rows and redraw.
 */
package net.dravator.shouguang.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.UserNewsCommentEntity;

public class CommentsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context            context;
   
    private Runnable loadMore;
    private ArrayList<UserNewsCommentEntity> list = new ArrayList<UserNewsCommentEntity>();
    public CommentsAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    public ArrayList<UserNewsCommentEntity> getList() {
        return list;
    }
    /**
     * Clears the list and reuses addList, so a replace redraws only once.
     */
    public void setList(ArrayList<Object> list) {
        this.list.clear();
        addList(list);
    }
    public void addList(ArrayList<Object> list){
        // Every element must be a UserNewsCommentEntity. A wrong one throws in the middle of the
        // loop, and the earlier ones stay added.
        for(Object obj:list){
        this.list.add((UserNewsCommentEntity) obj);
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
        if(v == null){
            v = inflater.inflate(R.layout.info_comments_list_item, null);
            ViewHolder holder = new ViewHolder();
            v.setTag(holder);
            holder.tvNickName = (TextView) v.findViewById(R.id.tvNickName);
            holder.tvContent = (TextView) v.findViewById(R.id.tvContent);
            holder.tvTime = (TextView) v.findViewById(R.id.tvTime);
        }
        UserNewsCommentEntity entity = list.get(position);
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.tvNickName.setText(entity.getNickName());
        holder.tvContent.setText(entity.getComment());
        holder.tvTime.setText(entity.getAddtime());
        // With 20 rows, positions 17 to 19 fire the hook; with 2 rows, size - 3 is -1 and every
        // row fires it. The hook can run many times, so the caller must guard against repeats.
        if(position >= list.size() -3 && loadMore !=null){
            loadMore.run();
        }
        return v;
    }
    public void setOnLoadMore(Runnable loadMore) {
        this.loadMore = loadMore;
    }
    
    class ViewHolder{
        private TextView tvNickName;
        private TextView tvContent;
        private TextView tvTime;
    }
}
