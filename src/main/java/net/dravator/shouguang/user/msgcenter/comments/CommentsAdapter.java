/*
 * Shows the message center's comment entries as list rows with the commenter's nickname, comment
 * text, time and avatar. Tapping the avatar opens that user's profile and tapping the reply icon
 * opens the reply screen. Each row's entity rides in the tags of both buttons, so the adapter
 * itself can serve as the one click listener for every row. When one of the last three rows is
 * bound, the adapter runs the owner's load-more callback to fetch the next page.
 */
package net.dravator.shouguang.user.msgcenter.comments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.UserShopImageCommentListEntity;
import net.dravator.shouguang.tradingarea.activity.UserReplyActivity;
import net.dravator.shouguang.user.UserInfoActivity;
import net.dravator.shouguang.user.msgcenter.OnMsgListClick;

/**
 * 消息评论列表适配器
 */
public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Holds the rows in display order; getList hands out this same list, and the page action
     * indexes into it on item clicks.
     */
    ArrayList<UserShopImageCommentListEntity> list = new ArrayList<UserShopImageCommentListEntity>();
    private Activity activity;
    private LayoutInflater inflater;
    private OnMsgListClick onReplyListener;

    /**
     * The activity is kept so that click handlers can launch other screens from it.
     */
    public CommentsAdapter(Activity context) {
        activity = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnReplyListener(OnMsgListClick l) {
        onReplyListener = l;
    }

    public ArrayList<UserShopImageCommentListEntity> getList() {
        return list;
    }

    /**
     * 设置列表数据
     *
     * @param list
     */
    public void setList(ArrayList<Object> list) {
        // Clearing first and then reusing addList means a replace ends with one
        // notifyDataSetChanged, not two.
        this.list.clear();
        addList(list);
    }

    /**
     * 添加数据
     *
     * @param list
     */
    public void addList(ArrayList<Object> list) {
        for (Object object : list) {
            // Every element must be a UserShopImageCommentListEntity; a different type throws
            // ClassCastException partway through, leaving the earlier elements added and no change
            // notified.
            this.list.add((UserShopImageCommentListEntity) object);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView tvNickName;
        public TextView tvComment;
        public TextView tvTime;
        public ImageView ivReply;
        public RemoteImageView rivAvatar;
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
        // A null view means the list has no recycled row to give, so a new one is inflated and its
        // listeners are wired once; recycled rows keep their holder and listeners.
        if (v == null) {
            v = inflater.inflate(R.layout.user_comments_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.ivReply = (ImageView) v.findViewById(R.id.ivReply);
            holder.tvNickName = (TextView) v.findViewById(R.id.tvNickName);
            holder.tvComment = (TextView) v.findViewById(R.id.tvComment);
            holder.tvTime = (TextView) v.findViewById(R.id.tvTime);
            holder.rivAvatar = (RemoteImageView) v.findViewById(R.id.rivAvatar);
            // Both buttons share this adapter as their listener; onClick tells them apart by view
            // id and finds the row's data through the view tag.
            holder.ivReply.setOnClickListener(this);
            holder.rivAvatar.setOnClickListener(this);
            v.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) v.getTag();
        UserShopImageCommentListEntity entity = list.get(position);
        holder.tvNickName.setText(entity.getNickName());
        holder.tvComment.setText(entity.getComment());
        holder.tvTime.setText(entity.getAddtime());
        holder.rivAvatar.setImageUrl(entity.getHeadImg());
        // Tags are set on every bind, not only at inflate, so a recycled row's buttons point at
        // the entity now shown rather than the one shown before.
        holder.rivAvatar.setTag(entity);
        holder.ivReply.setTag(entity);

        // 加载更多
        if (position >= list.size() - 3) {
            // With 20 rows, binding rows 17, 18 or 19 fires the callback; with 2 rows the bound is
            // -1, so every row fires it, and the owner's guard has to stop repeat requests.
            if (loadMore != null)
                loadMore.run();
        }

        return v;
    }

    /**
     * Stays null until setOnLoadMore is called, in which case reaching the end does nothing.
     */
    private Runnable loadMore;

    public void setOnLoadMore(Runnable r) {
        loadMore = r;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rivAvatar:
                UserShopImageCommentListEntity entity = (UserShopImageCommentListEntity) v.getTag();
                // Opens the profile of the comment's author, using the uid of the entity tagged on
                // the avatar.
                UserInfoActivity.launch(activity, entity.getUid());
                break;
            case R.id.ivReply:
                entity = (UserShopImageCommentListEntity) v.getTag();
                // Passes the comment's pid, image id and author uid so the reply screen knows
                // which picture and user it answers.
                UserReplyActivity.launch(activity, entity.getPid(), entity.getImgId(), entity.getUid());
                break;
            default:
                break;
        }
    }
}
