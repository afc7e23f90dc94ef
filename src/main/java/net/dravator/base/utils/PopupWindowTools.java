/*
 * Shows a given view in a PopupWindow, centred horizontally on a point and sitting just above it,
 * and dismisses it when the user touches outside. show measures the content and stores its size in
 * rootWidth and rootHeight, which updateLocation reuses. show must therefore run before
 * updateLocation can place the window correctly.
 */
package net.dravator.base.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public class PopupWindowTools {
	private PopupWindow popupWindow;
	private View qaBarRoot;
	
	private int rootWidth,rootHeight;

	/**
	 * 
	 * @param context
	 * @param showView
	 */
	public PopupWindowTools(Context context, View showView) {
		popupWindow = new PopupWindow(context);
		// The interceptor receives ACTION_OUTSIDE only because show makes the window
		// outside-touchable. Returning true consumes that event.
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) { // outside
	                dismissActionBar();
	             
	                return true;
	            }
				return false;
			}
		});

		qaBarRoot = showView;
		
	}

	public void show(int mX, int mY, View view) {
		try {
			// The content is measured before the window shows it, so its size is known for
			// positioning.
			qaBarRoot.measure(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT); //这句很关键

			rootWidth = qaBarRoot.getMeasuredWidth();
			rootHeight = qaBarRoot.getMeasuredHeight();
			
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			
			popupWindow.setTouchable(true);
			// Because the window is not focusable, key events and focus stay with the window
			// underneath.
			popupWindow.setFocusable(false);
			// outside touches reach the interceptor as ACTION_OUTSIDE, which dismisses the window
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(qaBarRoot);
			
			// These offsets put the content's bottom edge at mY and its centre at mX. For example,
			// a 200x80 view at (500, 300) is drawn from (400, 220).
			int x = mX;
			int y = mY - rootHeight;
			x = x -rootWidth/2 ;

			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);

		
		} catch (Exception e) {
		}
	}
	
	/**
	 * Uses the size measured in the last show. Before any show, both values are 0, so the window's
	 * top-left corner moves to the point itself.
	 */
	public void updateLocation( View view,int mx, int my) {
		int x = mx- rootWidth / 2;
		int y = my - rootHeight;
		popupWindow.update(x, y, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 
	 * @Title: isShow
	 * @Description: 判断是否显示popwindow
	 * @return
	 */
	public boolean isShow(){
		return popupWindow.isShowing();
		
	}
	
	/**
	 * 
	 * @Title: dismissActionBar
	 * @Description: 隐藏
	 */
	public  void dismissActionBar() {
		
		Animation outAnimation = outAnimation();
		// Attaches a 200 ms accelerating fade-out to the content, then dismisses only if the
		// window is showing. Calling this while hidden only sets the animation.
		qaBarRoot.setAnimation(outAnimation);
		
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 
	 * @Title: outAnimation
	 * @Description: 创建popwindow隐藏时的display动画
	 * @return Animation
	 */
	public  Animation outAnimation() {
		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(200);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		return fadeOut;
	}
}
