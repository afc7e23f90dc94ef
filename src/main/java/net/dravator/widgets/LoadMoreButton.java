/*
 * A list footer that shows a loading label while a page is fetched, then stays visible with a
 * load-more prompt only if the returned page was full.
 */
package net.dravator.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.shouguang.R;
import net.dravator.shouguang.net.NetConfig;

public class LoadMoreButton extends RelativeLayout {
	private TextView	tvLoadMore;
	private OnClickListener	l;
	private boolean	loading;	// from inLoading until the page is judged

	public LoadMoreButton(Context context) {
		super(context);
		addView(
		LayoutInflater.from(context).inflate(R.layout.list_load_more, null));
		tvLoadMore=(TextView)findViewById(R.id.tvLoadMore);
		// The footer stays hidden until the first load starts.
		getChildAt(0).setVisibility(View.GONE);
	}

	public void inLoading() {
		loading = true;
		getChildAt(0).setVisibility(View.VISIBLE);
		tvLoadMore.setText(R.string.loading);
	}
	
	public boolean isLoading() {
		return loading;
	}

	/**
	 * A null list, or one shorter than NetConfig.PAGE_SIZE, counts as the last page and hides the
	 * footer; a full page shows the prompt. Either way, loading is cleared.
	 */
	public void judgeList(List<Object> data) {
		loading = false;
		if (null==data||data.size()<NetConfig.PAGE_SIZE) {
			getChildAt(0).setVisibility(View.GONE);
		}else {
			tvLoadMore.setText(R.string.click_to_load_more);
			getChildAt(0).setVisibility(View.VISIBLE);
		}
	}

}
