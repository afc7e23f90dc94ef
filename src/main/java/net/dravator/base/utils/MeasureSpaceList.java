/*
 * Sizes an AbsListView so all of its rows fit, by measuring adapter item views with unspecified
 * measure specs. The first method handles GridView and ListView: it measures only item 0 and
 * assumes every row has that height. The second method measures each ListView item, sums the
 * heights and applies the total. The third returns that total without applying it, and the last
 * applies a height given by the caller. Every setter writes through the view's existing
 * LayoutParams, so the view must already have them.
 */
package net.dravator.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MeasureSpaceList {

	/**
	 * The height is the number of rows times the height of item 0, plus spacing. For example, 7
	 * items with column 3 give numColumns 3 and rowCounts 3 (7/3 rounded up), so a 100 px item
	 * gives 300 + 3*10 = 330.
	 */
	public static void setListViewHeightBasedOnChildren(AbsListView mlistView,
														BaseAdapter mAdapter, int column) {
		// 获取listview的适配器
		if (mAdapter == null) {
			return;
		}

		int numColumns = 0;
		// 需要计算高度的item行数
		int rowCounts = 0;
		// 获取listView和GridView的item的总数
		int counts = mAdapter.getCount();
		// listView的高度
		int totalHeight = 0;
		// 获取listView的布局参数
		android.view.ViewGroup.LayoutParams params = mlistView.getLayoutParams();
		// 区分 GridView 和 ListView，以便计算高度
		if (mlistView instanceof GridView) {
			// 列数
			numColumns = column < counts ? column : counts;
			// numColumns is the smaller of column and the item count. An empty adapter or a column
			// of zero therefore returns here, before item 0 is requested.
			if (numColumns == 0) {
				return;
			}
			// 计算行数
			if (counts % numColumns == 0) {
				rowCounts = counts / numColumns;
			} else {
				rowCounts = counts / numColumns + 1;
			}
			if (rowCounts < 0) {
				rowCounts = 1;
			}
			// 每一行之间的间隔
			int horizontalSpace = 10;
			// Spacing is a fixed 10 px per row, not a value read from the GridView.
			totalHeight = rowCounts * horizontalSpace;
		} else {
			// 获取listview的所有子View的总高度
			ListView nListView = (ListView) mlistView;
			rowCounts = counts;
			// An empty adapter has no item 0 to measure, as in the grid branch.
			if (counts == 0) {
				return;
			}
			// Dividers sit only between items, so n items add n-1 divider heights. For example, 4
			// items with a 2 px divider add 6.
			totalHeight = nListView.getDividerHeight() * (counts - 1);
		}
		// 每一个item的尺寸
		View mView = mAdapter.getView(0, null, mlistView);
		mView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// measure(0, 0) passes UNSPECIFIED specs on both axes, so the item reports its natural
		// size and is not bounded by the list.
		mView.measure(0, 0);
		int mHeight = mView.getMeasuredHeight();
		// 计算所有的高度
		params.height = mHeight * rowCounts + totalHeight;
		// setLayoutParams asks the view for a new layout; changing params.height alone would not.
		mlistView.setLayoutParams(params);
	}

	/**
	 * 设置listview的高度 通过listItem的高度设置 方式二
	 *
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的适配器
		ListAdapter listAdapter = listView.getAdapter();
		// 判断adapter是否为空，如果为空，则退出
		if (listAdapter == null) {
			return;
		}
		// listView的高度
		int totalHeight = 0;
		// 获取listview的item的总数
		int counts = listAdapter.getCount();
		// Each item is built fresh with a null convertView and then measured. Items of different
		// heights are summed exactly, and the cost grows with the adapter size.
		for (int i = 0; i < counts; i++) {
			// 获取Listview的item对象
			View listItem = listAdapter.getView(i, null, listView);
			listItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// 测量item
			listItem.measure(0, 0);
			// 获取item的高度
			totalHeight += listItem.getMeasuredHeight();
		}

		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);
	}


	/**
	 * 获取实际listview的高度(WRAP_CONTENT不能正常显示listview的高度)
	 *
	 * @param listView
	 */
	public static int getListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的适配器
		ListAdapter listAdapter = listView.getAdapter();
		int height = 0;
		// 判断adapter是否为空，如果为空，则退出
		if (listAdapter == null) {
			return height;
		}
		// 获取listview的item的总数
		int counts = listAdapter.getCount();
		// listView的高度
		int totalHeight = 0;
		// Unlike the setter above, this method measures items without first giving them layout
		// params.
		for (int i = 0; i < counts; i++) {
			// 获取Listview的item对象
			View listItem = listAdapter.getView(i, null, listView);
			// 测量item
			listItem.measure(0, 0);
			// 获取item的高度
			totalHeight += listItem.getMeasuredHeight();
		}

		// 返回listview子view中所有的item高度和listview中高度总和
		return totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	}

	/**
	 * 设置Listview的高度
	 *
	 * @param mListView
	 * @param height
	 */
	public static void setListViewHeightBasedOnChildrenHight(ListView mListView,
															 int height) {
		android.view.ViewGroup.LayoutParams params = mListView.getLayoutParams();
		params.height = height;
		mListView.setLayoutParams(params);
	}
}
