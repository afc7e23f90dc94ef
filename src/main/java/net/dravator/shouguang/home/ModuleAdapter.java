/*
 * Runs a fixed grid of ITEM_COUNT home-screen cells. The last cell is always a "more" tile wired
 * to onMoreClick, and every other cell draws its list entry as either an add placeholder (blank)
 * or a module image. A long press on a filled cell turns edit mode on, which shakes filled cells
 * and shows their close buttons, and any tap on a cell while in edit mode turns it off again.
 * Tapping a blank cell starts AddModuleActivity for a result, and set() later fills that position.
 * Each cell finds its entry through the position stored as the tag of its views.
 */
package net.dravator.shouguang.home;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.dravator.base.widgets.RemoteImageView;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.HomePageEntity;
import net.dravator.shouguang.utils.LoadImageUtils;

public class ModuleAdapter extends BaseAdapter implements
        android.view.View.OnClickListener, View.OnLongClickListener {
    /**
     * getCount returns this value, initArray builds this many entries, and the last position is
     * always the "more" tile.
     */
    public int ITEM_COUNT = 8;
    private LayoutInflater inflate;
    private boolean editMode;
    /**
     * Holds one entry per cell, by position. The entry at the last index is never drawn, because
     * that cell is the "more" tile.
     */
    private ArrayList<HomeModuleEntity> list = new ArrayList<HomeModuleEntity>();
    private android.view.View.OnClickListener onMoreClick;
    private HomeActivity activity;

    private OnModuleClick onModuleClick;
    private Animation animation;

    /**
     * Fills the list with ITEM_COUNT fresh entries and loads one shake animation that every cell
     * in edit mode shares.
     */
    public ModuleAdapter(HomeActivity context) {
        activity = context;
        inflate = LayoutInflater.from(context);
        initArray();
        animation = AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    /**
     * Appends entries and does not replace any, so clear() empties the list before calling this.
     */
    private void initArray() {
        for (int i = 0; i < ITEM_COUNT; i++) {
            HomeModuleEntity entity = new HomeModuleEntity();
            list.add(entity);
        }
    }

    public ArrayList<HomeModuleEntity> getList() {
        return list;
    }

    /**
     * getCount still returns ITEM_COUNT, so the new list needs at least ITEM_COUNT - 1 entries, or
     * getView's list.get throws for the lower cells.
     */
    public void setList(ArrayList<HomeModuleEntity> list) {
        this.list = list;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Redraws every cell so that close buttons and shaking follow the new flag.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ITEM_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and 0 from getItemId; callers reach entries through getList() or the
        // position tags on the views.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Long-click listeners are set only once, when the view is inflated. Click listeners are
        // set again on every bind because the "more" cell swaps them for onMoreClick, and a
        // recycled view must get this adapter back.
        if (v == null) {
            v = inflate.inflate(R.layout.home_module_item, null);
            ViewHandle handle = new ViewHandle();
            handle.rivIcon = (RemoteImageView) v.findViewById(R.id.rivIcon);
            handle.vBigBg = v.findViewById(R.id.vBigBg);
            handle.vSmallBg = v.findViewById(R.id.vSmallBg);
            handle.ivClose = (ImageView) v.findViewById(R.id.ivClose);
            handle.vBigBg.setOnLongClickListener(this);
            handle.vSmallBg.setOnLongClickListener(this);
            handle.rivIcon.setOnLongClickListener(this);
            v.setTag(handle);
        }
        ViewHandle handle = (ViewHandle) v.getTag();
        handle.ivClose.setOnClickListener(this);
        handle.rivIcon.setOnClickListener(this);
        handle.vSmallBg.setOnClickListener(this);
        handle.vBigBg.setOnClickListener(this);
        // Resets icon, close button and backgrounds, because a recycled view can still carry the
        // state of a blank, "more" or editing cell.
        handle.rivIcon.setScaleType(ImageView.ScaleType.CENTER);
        handle.rivIcon.setImageDrawable(null);
        handle.ivClose.setVisibility(View.GONE);
        handle.vBigBg.setVisibility(View.VISIBLE);
        handle.vSmallBg.setVisibility(View.VISIBLE);

        // onClick and onLongClick read this position back to find the entry.
        handle.ivClose.setTag(position);
        handle.rivIcon.setTag(position);
        handle.vBigBg.setTag(position);
        handle.vSmallBg.setTag(position);
        handle.vSmallBg.setBackgroundColor(activity.getResources().getColor(R.color.home_module_dull_red_bg));
        // Stops any shake left on a recycled view; only filled cells in edit mode start it again.
        v.clearAnimation();
        // With ITEM_COUNT 8, position 7 becomes the "more" tile, and list entry 7 is not read
        // here.
        if (ITEM_COUNT - 1 == position) {
            handle.rivIcon.setImageResource(R.drawable.home_module_more);
            handle.rivIcon.setOnClickListener(onMoreClick);
            handle.vSmallBg.setOnClickListener(onMoreClick);
            handle.vBigBg.setOnClickListener(onMoreClick);
            handle.vBigBg.setBackgroundColor(activity.getResources().getColor(R.color.home_module_more_gray_bg));
            handle.vSmallBg.setVisibility(View.GONE);
        } else {
            HomeModuleEntity item = list.get(position);
            // A blank cell shows the add icon and no close button, even in edit mode.
            if (item.isBlank) {
                handle.rivIcon.setImageResource(R.drawable.home_module_add);
                Log.d("cjy", "home_module_add" + position);
                handle.vBigBg
                        .setBackgroundColor(activity.getResources().getColor(R.color.home_module_add_gray_bg));
                handle.vSmallBg.setVisibility(View.GONE);
            } else {
                handle.rivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                // With an empty URL the icon stays empty; otherwise LoadImageUtils loads the image
                // into this view.
                if (TextUtils.isEmpty(item.getImgUrl())) {
                    handle.rivIcon.setImageDrawable(null);
                    Log.d("cjy", "getImgUrl 为空" + item.getImgUrl() + "   " + position);
                } else {
                    LoadImageUtils.getInstance(activity)
                            .id(handle.rivIcon)
                            .image(item.getImgUrl(), true, true, 200, 0);
                }
                handle.vBigBg.setBackgroundColor(activity.getResources().getColor(R.color.home_module_dull_red_bg));
                handle.vSmallBg.setVisibility(View.VISIBLE);
                // Edit mode shows the close button, hides the big background and shakes the whole
                // cell.
                if (editMode) {
                    handle.ivClose.setVisibility(View.VISIBLE);
                    handle.vBigBg.setVisibility(View.INVISIBLE);
                    v.startAnimation(animation);
                }
            }
        }
        return v;
    }

    public void setOnMoreClick(android.view.View.OnClickListener onMoreClick) {
        this.onMoreClick = onMoreClick;
    }

    public void setOnModuleClick(OnModuleClick onModuleClick) {
        this.onModuleClick = onModuleClick;
    }

    /**
     * Clicks on the "more" cell go to onMoreClick and never reach this method, because getView
     * replaced those listeners.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        HomeModuleEntity item = list.get((Integer) v.getTag());
        switch (id) {
            case R.id.vBigBg:
            case R.id.rivIcon:
            case R.id.vSmallBg:
                // When no onModuleClick is set, taps on cells do nothing at all, including on
                // blank cells.
                if (onModuleClick != null) {
                    // In edit mode a tap on any cell, blank or filled, only leaves edit mode.
                    if (editMode) {
                        setEditMode(false);
                    } else {
                        if (item.isBlank) {
                            Intent intent = new Intent(activity,
                                    AddModuleActivity.class);
                            intent.putExtra("position", (Integer) v.getTag());
                            // REQUEST_CODE_ADD_MODULE and the "position" extra identify the cell
                            // in the result; set() then fills that position.
                            activity.startActivityForResult(intent, HomeActivity.REQUEST_CODE_ADD_MODULE);
                        } else {
                            onModuleClick.onModuleClick(item);
                        }
                    }
                }
                break;
            case R.id.ivClose:
                // The cell becomes blank locally and is redrawn at once. The server request that
                // follows has empty callbacks, so a failure leaves the cell blank anyway.
                item.isBlank = true;
                ((View) v.getParent()).clearAnimation();
                notifyDataSetChanged();
                ServerAccess.getIns().wsUserRssModel(
                        0, item.getId(), 0,
                        new OnRequestCallback() {

                            @Override
                            public void onResponse(int tag, ArrayList<Object> eList, String data) {

                            }

                            @Override
                            public void onError(int tag, int error_id, String error_msg) {

                            }
                        });
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        HomeModuleEntity item = list.get((Integer) v.getTag());
        switch (id) {
            case R.id.vBigBg:
            case R.id.rivIcon:
            case R.id.vSmallBg:
                // Only filled cells enter edit mode; a long press on a blank or "more" cell falls
                // through.
                if (!item.isBlank) {
                    setEditMode(true);
                    return true; // handled: no click follows to leave edit mode at once
                }
                break;

            default:
                break;
        }
        // Otherwise not handled, so a click still follows (a blank cell opens the add screen).
        return false;
    }

    /**
     * The cast runs outside the try, so a wrong type throws to the caller. Inside the try, a bad
     * position or a failing copyAttr is only printed, and isBlank stays unchanged. Nothing is
     * redrawn here, so the caller has to call notifyDataSetChanged.
     */
    public void set(Object obj, int position) {
        HomePageEntity entity = (HomePageEntity) obj;
        try {
            list.get(position).copyAttr(entity, entity.getClass());
            list.get(position).isBlank = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores ITEM_COUNT fresh entries without redrawing.
     */
    public void clear() {
        list.clear();
        initArray();
    }

    /**
     * Stored as the tag of each cell's root view, so getView finds child views without searching
     * again.
     */
    class ViewHandle {
        public RemoteImageView rivIcon;
        public View vSmallBg;
        public View vBigBg;
        public ImageView ivClose;
    }
}
