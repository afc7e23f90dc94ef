package net.dravator.commloaddata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import net.dravator.shouguang.R;

/**
 * 加载更多列表: a list with a "load more" button below its last row, shown while more pages
 * may follow.
 */
public class LoadMoreListView extends ListView {
	private final Button btnLoadMore;

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more_layout, this, false);
		btnLoadMore = (Button) footer.findViewById(R.id.btnLoadMore);
		// Hidden until a load ends with more pages to follow.
		btnLoadMore.setVisibility(View.GONE);
		// Added as not selectable, so the footer row takes no list clicks.
		addFooterView(footer, null, false);
	}

	public void setOnLoadMoreListener(final OnLoadMoreListener listener) {
		btnLoadMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays disabled until onLoadMoreComplete, so repeated taps start no second load.
				btnLoadMore.setEnabled(false);
				btnLoadMore.setText(R.string.loading);
				listener.onLoadMore();
			}
		});
	}

	/** Ends a load: the button shows again only when more pages may follow. */
	public void onLoadMoreComplete(boolean hasMore) {
		btnLoadMore.setEnabled(true);
		btnLoadMore.setText(R.string.click_to_load_more);
		btnLoadMore.setVisibility(hasMore ? View.VISIBLE : View.GONE);
	}
}
