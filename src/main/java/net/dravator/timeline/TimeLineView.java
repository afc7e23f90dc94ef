/*
 * A scrollable vertical timeline whose content sits in one inner LinearLayout, with section tags
 * that pin to the top. addFloadTag adds a tag row and remembers it. On each draw every remembered
 * tag is compared with the scroll position. The separate topFloatTag view, which must be supplied
 * through setTopFloatTag before drawing, takes the text of the last tag scrolled past and is
 * pushed up as the next one arrives. An optional footer is kept as the last child.
 */
package net.dravator.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.shouguang.R;

public class TimeLineView extends ScrollView {

	private LinearLayout linearLayout;
	private ArrayList<View> floatList = new ArrayList<View>();
	private View topFloatTag;
	private View footerView;

	public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public TimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public TimeLineView(Context context) {
		super(context);

		init();
	}

	public void setTopFloatTag(View topFloatTag) {
		this.topFloatTag = topFloatTag;
	}

	/**
	 * Only records the footer; it enters the layout at the next removeAllViews call.
	 */
	public void addFooterView(View v) {
		footerView = v;
	}
	
	private void init() {
		linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linearLayout.setLayoutParams(params);
		// super.addView is needed because this class's addView(View) redirects into the inner
		// layout, and a ScrollView takes one direct child.
		super.addView(linearLayout);
	}

	public void removeAllViews() {
		floatList.clear();
		linearLayout.removeAllViews();

		if (footerView != null) {
			linearLayout.addView(footerView);
		}
	}

	public void addView(View v) {
		if (footerView == null) {
			linearLayout.addView(v);
		} else {
			// keep the footer as the last child
			linearLayout.addView(v, linearLayout.getChildCount() - 1);
		}
	}

	public void addFloadTag(String text) {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.time_line_float_item, null);
		TextView textView = (TextView)v.findViewById(R.id.tvTitle);
		textView.setText(text);
		// Tags go before the footer, as content does.
		addView(v);
		floatList.add(v);
	}

	@Override
	public int getChildCount() {
		return super.getChildCount();
	}

	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		for (View v : floatList) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)topFloatTag.getLayoutParams();
			// The tag has scrolled above the top: the pinned view takes its text and rests at
			// margin 0, and the tag itself is hidden once the pinned view is already settled
			// there.
			if (v.getTop() < getScrollY()) {
				if (params.topMargin == 0) {
					v.setVisibility(View.INVISIBLE);
				}
				((TextView)topFloatTag.findViewById(R.id.tvTitle)).setText(((TextView)v.findViewById(R.id.tvTitle)).getText().toString());
				params.topMargin = 0;
				topFloatTag.setLayoutParams(params);
			} else if (v.getTop() <= getScrollY() + v.getHeight()) {
				// push the floating tag up as the next tag approaches
				params.topMargin = v.getTop() - v.getHeight() - getScrollY();
				topFloatTag.setLayoutParams(params);
			}
			if (v.getTop() >= getScrollY()) {
				v.setVisibility(View.VISIBLE);
			}
		}
	};
}
