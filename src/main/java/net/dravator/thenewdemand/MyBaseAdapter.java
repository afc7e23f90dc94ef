package net.dravator.thenewdemand;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: rows are kept in alObjects; the list it serves is handed in through
 * setAbsListView.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected Context mContext;

	protected AbsListView absListView;

	/**
	 * Rows are held as plain Objects, so each subclass casts them to its own row type. Only
	 * setList adds rows here.
	 */
	protected ArrayList<Object> alObjects = new ArrayList<Object>();

	/**
	 * Subclasses store the list in absListView.
	 */
	public abstract void setAbsListView(AbsListView absListView);

	/**
	 * Appends the rows (a null list adds none); callers clear first to show a fresh list. notify
	 * redraws at once.
	 */
	public void setList(List<Object> list, boolean notify) {
		if (list != null) {
			alObjects.addAll(list);
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}
}
