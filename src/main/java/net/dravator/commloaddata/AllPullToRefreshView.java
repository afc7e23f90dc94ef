package net.dravator.commloaddata;

import android.content.Context;
import android.util.AttributeSet;

import net.dravator.base.widgets.PullToRefreshView;

/**
 * 上拉下拉刷新: the pull-to-refresh view of LoadDataView, whose footer pull loads the next page.
 */
public class AllPullToRefreshView extends PullToRefreshView {

	/**
	 * Layout inflation calls this two-argument constructor; there is no code-only one.
	 */
	public AllPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
