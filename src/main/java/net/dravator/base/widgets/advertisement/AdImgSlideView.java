/*
 * Shows a list of slide entities as an auto-advancing carousel, built from an inflated layout that
 * holds a pager, a title text and a grid of indicator dots. setData passes the list to the pager
 * adapter, sets the dot count and bar visibility, and starts autoplay for two or more slides.
 * Autoplay is a self-reposting runnable that calls autoMove every scrollDuration milliseconds.
 * topcurrentindex is shared by autoMove, the page listener and the click check. Touch interception
 * pauses autoplay on press and resumes it on release or cancel, treats a short release as a click,
 * and locks the optional pull-to-refresh parent during horizontal drags.
 */
package net.dravator.base.widgets.advertisement;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.base.R;
import net.dravator.base.widgets.PullToRefreshView;

/**
 *@Description: 轮播广告
 */
public class AdImgSlideView extends LinearLayout {

    /**
     * Written by autoMove and onPageSelected, and read on a click to choose which entity is
     * reported.
     */
    private int topcurrentindex = 0;// 轮播图当前显示位置
    private ViewPagerAdapter indexSlideImgAdapter;// 轮播图adapter
    private ViewFlipperPointAdapter viewFlipperPointAdapter;// 轮播图底部点adapter
    /**
     * The caller's list is stored as given, so later changes to it are seen here without calling
     * setData.
     */
    private List<AdImgSlideEntity> alAdvertinfos;
    private TextView txtAdvertTitle;// 广告消息词
    private RelativeLayout rlViewFlipperBottomPoint;// viewFlipper 底部点
    private GridView gridViewFlipperPoint;// 轮播图底部点
    private YunViewPager viewPager = null;
    private Context context;
    /**
     * Absolute travel on each axis summed since the last ACTION_DOWN, plus the previous pointer
     * position used to add each step.
     */
    private float xDistance,yDistance,xLast,yLast;
    /**
     * Optional; while it is null, drags lock nothing.
     */
    private PullToRefreshView pullToRefreshView;
    public AdImgSlideView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdImgSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        // With a null root the layout's own root params are dropped, and addView gives the
        // inflated view default LinearLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.ad_image_slide_layout, null);
        addView(view);
        indexSlideImgAdapter = new ViewPagerAdapter(context);
        viewFlipperPointAdapter = new ViewFlipperPointAdapter(context);
        viewPager = (YunViewPager) findViewById(R.id.viewPage);
        rlViewFlipperBottomPoint = (RelativeLayout) findViewById(R.id.rlViewFlipperBottomPoint);
        txtAdvertTitle = ((TextView) findViewById(R.id.txtAdvertTitle));
        gridViewFlipperPoint = (GridView) findViewById(R.id.gridFlipperPoint);
        // Keeps the title, dots and shared index in step when the user swipes by hand, not only on
        // autoplay ticks.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(indexSlideImgAdapter);
        gridViewFlipperPoint.setAdapter(viewFlipperPointAdapter);
    }
    
    public void setPullToRefreshView(PullToRefreshView pull){
        pullToRefreshView = pull;
    }

    /**
     * Any list starts at its first slide. A list of two or more shows the indicator dots and
     * starts autoplay; one item shows the bar without dots; null or empty hides the bar.
     */
    public void setData(List<AdImgSlideEntity> alTopNews) {
        alAdvertinfos = alTopNews;
        topcurrentindex = 0; // the new list starts at its first slide, whatever its size
        indexSlideImgAdapter.setData(alAdvertinfos);
        if (alAdvertinfos != null && alAdvertinfos.size() > 0) {
            txtAdvertTitle.setText(alAdvertinfos.get(0).getAdvTitle());
            // One slide: the title bar is shown, the dots are hidden and autoplay is not started.
            if (alAdvertinfos.size() != 0 && alAdvertinfos.size() < 2) {
                rlViewFlipperBottomPoint.setVisibility(View.VISIBLE);
                gridViewFlipperPoint.setVisibility(View.GONE);
            } else if (alAdvertinfos.size() >= 2) {
                rlViewFlipperBottomPoint.setVisibility(View.VISIBLE);
                gridViewFlipperPoint.setVisibility(View.VISIBLE);
                viewFlipperPointAdapter.setCountSize(alAdvertinfos.size());
                gridViewFlipperPoint.setNumColumns(alAdvertinfos.size());
                gridViewFlipperPoint.setColumnWidth(10);
                // Setting the adapter again makes the grid rebuild with the new dot count; with 3
                // slides, 3 columns of width 10 are laid out.
                gridViewFlipperPoint.setAdapter(viewFlipperPointAdapter);
                // startPlay stops any earlier runnable before posting a new one, so repeated
                // setData calls do not stack timers.
                startPlay();
            } else if (alAdvertinfos.size() == 0) {
                rlViewFlipperBottomPoint.setVisibility(View.GONE);
            }
        } else {
            rlViewFlipperBottomPoint.setVisibility(View.GONE);
        }
        indexSlideImgAdapter.notifyDataSetChanged();
        viewFlipperPointAdapter.notifyDataSetChanged();
    }

    public ViewPagerAdapter getIndexSlideImgAdapter() {
        return indexSlideImgAdapter;
    }

    public void setIndexSlideImgAdapter(ViewPagerAdapter indexSlideImgAdapter) {
        this.indexSlideImgAdapter = indexSlideImgAdapter;
    }

    public TextView getTxtAdvertTitle() {
        return txtAdvertTitle;
    }

    public void setTxtAdvertTitle(TextView txtAdvertTitle) {
        this.txtAdvertTitle = txtAdvertTitle;
    }

    public GridView getGridViewFlipperPoint() {
        return gridViewFlipperPoint;
    }

    public void setGridViewFlipperPoint(GridView gridViewFlipperPoint) {
        this.gridViewFlipperPoint = gridViewFlipperPoint;
    }

    public ViewFlipperPointAdapter getViewFlipperPointAdapter() {
        return viewFlipperPointAdapter;
    }

    public void setViewFlipperPointAdapter(ViewFlipperPointAdapter viewFlipperPointAdapter) {
        this.viewFlipperPointAdapter = viewFlipperPointAdapter;
    }

    public RelativeLayout getRlViewFlipperBottomPoint() {
        return rlViewFlipperBottomPoint;
    }

    public void setRlViewFlipperBottomPoint(RelativeLayout rlViewFlipperBottomPoint) {
        this.rlViewFlipperBottomPoint = rlViewFlipperBottomPoint;
    }

    /**
     * Advances one slide with wrap-around: with 3 slides the index goes 0, 1, 2, then back to 0.
     * Called from the autoplay runnable on the UI thread.
     */
    public void autoMove() {
        if (alAdvertinfos != null) {
            topcurrentindex++;
            if (topcurrentindex == alAdvertinfos.size()) {
                topcurrentindex = 0;
            }
            if (topcurrentindex < alAdvertinfos.size()) {
                AdImgSlideEntity mainScreenEntity = alAdvertinfos.get(topcurrentindex);
                if (mainScreenEntity != null) {
                    txtAdvertTitle.setText(mainScreenEntity.getAdvTitle());
                    refreshViewFlipperPointAdapter(topcurrentindex);
                    // Moving the pager also fires onPageSelected, which sets the same title and
                    // dot again.
                    viewPager.setCurrentItem(topcurrentindex);
                }
            }
        }
    }

    /**
     * viewfilpper 点更新
     */
    public void refreshViewFlipperPointAdapter(int visiable) {
        viewFlipperPointAdapter.setVisiable(visiable);
        viewFlipperPointAdapter.notifyDataSetChanged();
    }

    private Float downX;
    private Float upX;
    private Float lastDistance;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("cjy","ad  onInterceptTouchEvent");
        // A new gesture resets both travel sums and pauses autoplay so the slide does not move
        // under the finger.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            yDistance = 0;
            xDistance = 0;
            xLast = ev.getX();
            yLast = ev.getY();
            downX = ev.getX();
            stopPlay();
        } else if (MotionEvent.ACTION_UP == ev.getAction() || MotionEvent.ACTION_CANCEL == ev.getAction()) {
        	// Autoplay restarts on release or cancel with a full scrollDuration wait before the
        	// next slide.
        	startPlay();
            upX = ev.getX();
            // Only horizontal offset between press and release counts: pressed at x=100 and
            // released at x=106 gives 6, under 10, so the current slide is reported as clicked.
            lastDistance = Math.abs(upX - downX);
            // 几乎没有横向位移时视为点击; a cancelled gesture (taken by a parent) is not a click
            if (MotionEvent.ACTION_UP == ev.getAction() && lastDistance < 10 && alAdvertinfos != null && alAdvertinfos.size() > 0) {
            	if (onADclick != null) {
            		onADclick.onADClick(alAdvertinfos.get(topcurrentindex));
                }
			}
            // Vertical pulling is allowed again once the gesture ends, whichever way it ended.
            if (pullToRefreshView!=null){
                pullToRefreshView.unlockVerticalSlide();
            }
        } else if (MotionEvent.ACTION_MOVE == ev.getAction()) {
            final float curX = ev.getX();
            final float curY = ev.getY();

            // Path length, not net offset, so a drag back and forth still adds up.
            xDistance += Math.abs(curX - xLast);
            yDistance += Math.abs(curY - yLast);
            xLast = curX;
            yLast = curY;
            // 横向滑动时锁定下拉刷新，事件交给viewpager处理
            if (xDistance > yDistance + 10) {
                if (pullToRefreshView!=null){
                    pullToRefreshView.lockVerticalSlide();
                }
                return false;
            }
        }
        // Any other case falls back to LinearLayout's default, which does not intercept.
        return super.onInterceptTouchEvent(ev);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int curScreenIndex, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int curScreenIndex) {
            // get(curScreenIndex) relies on the pager's page count matching this list's size.
            if (alAdvertinfos != null) {
                topcurrentindex = curScreenIndex;
                AdImgSlideEntity mainScreenEntity = alAdvertinfos.get(curScreenIndex);
                if (mainScreenEntity != null) {
                    txtAdvertTitle.setText(mainScreenEntity.getAdvTitle().toString());
                    refreshViewFlipperPointAdapter(curScreenIndex);
                }
            }

        }

    }
    
    
    /**
     * 自动播放线程
     */
    class AutoPlayRunnable implements Runnable{
        
        /**
         * Once set, the next run returns without reposting, so this chain ends at its next tick;
         * each startPlay makes a fresh instance.
         */
        public boolean stop = false;
        
        @Override
        public void run() {
            if (!stop) {
                // Reposting before moving keeps the chain going at a fixed interval, and it reads
                // scrollDuration anew each time.
                postDelayed(autoPlay, scrollDuration);
                autoMove();
            }
        }
        
    }
    
    
  
    private AutoPlayRunnable autoPlay;
    /**
     * Delay in milliseconds between automatic slide changes.
     */
    private int scrollDuration = 3000;
    
    /**
     * 启动定时轮播
     */
    private void startPlay(){
        if (autoPlay != null) {
            autoPlay.stop = true;
        }
        autoPlay = new AutoPlayRunnable();
        // Posted to this view, so run executes on the UI thread, where autoMove may touch views.
        AdImgSlideView.this.postDelayed(autoPlay, scrollDuration);
    }
    
    /**
     * 停止定时轮播
     */
    private void stopPlay(){
        // Pending callbacks are not removed; the already-posted run sees the flag and stops
        // reposting.
        if (autoPlay != null) {
            autoPlay.stop = true;
        }
    }
	public interface OnADClick {
		public void onADClick(AdImgSlideEntity advinfo);
	}
	private OnADClick onADclick;
	public void setOnADclick(OnADClick click){
		onADclick  = click;
	}
	
	/**
	 * Takes effect at the next repost, including for a chain that is already running.
	 */
	public void setDuration(int duration){
        scrollDuration = duration;
    }
}
