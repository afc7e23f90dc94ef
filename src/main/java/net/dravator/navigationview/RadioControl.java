/*
 * Builds one radio button per NavigationItem inside a supplied RadioGroup and reports the selected
 * item to an OnNavigationClick callback. Call setRadioGroup and setList before initView. initView
 * rebuilds the buttons, checks the first one and reports its item. Each click listener carries its
 * button's index and compares it with oldposition, so clicking the button already chosen reports
 * nothing.
 */
package net.dravator.navigationview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class RadioControl {

	/**
	 * Index of the item last reported; initView resets it to 0 and OnclickEvent updates it only
	 * after a change.
	 */
	private int oldposition = 0;
	private RadioGroup radioGroup;
	private Context mcontext;

	private OnNavigationClick radioCallBack = null;

	/**
	 * Item i maps to child i of the group. setList stores the caller's list itself, and changes
	 * show in the buttons only after initView runs again.
	 */
	private List<NavigationItem> list = new ArrayList<NavigationItem>();

	public RadioControl(Context cotnext) {
		mcontext = cotnext;
	}

	public void setRadioGroup(RadioGroup rdo) {
		this.radioGroup = rdo;
	}

	public List<NavigationItem> getList() {
		return list;
	}

	public void setList(List<NavigationItem> list) {
		this.list = list;
	}

	/**
	 * Empties the list but leaves the existing buttons in place; call initView afterwards to
	 * rebuild them.
	 */
	public void clearhistory() {
		if (list != null) {
			list.clear();
		}
	}

	public OnNavigationClick getRadioCallBack() {
		return radioCallBack;
	}

	public void setRadioCallBack(OnNavigationClick radioCallBack) {
		this.radioCallBack = radioCallBack;
	}

	// 初始化view
	@SuppressLint("InflateParams")
	public void initView() {
		// Without a group nothing is built and no callback fires.
		if (radioGroup != null) {
			// Old children are removed first so that child index keeps matching list index.
			radioGroup.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				NavigationItem navigationEntity = list.get(i);
				// The button is inflated with no parent, which is why its layout params are set
				// explicitly below.
				RadioButton rdo = (RadioButton) LayoutInflater.from(mcontext).inflate(R.layout.radio, null);
				rdo.setTag(i);
				rdo.setText(navigationEntity.getTitle().toString());
				rdo.setOnClickListener(new OnclickEvent(i));
				rdo.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				radioGroup.addView(rdo);
			}
			// An empty list leaves the group empty and fires no callback.
			if (getList().size() > 0) {
				((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
				oldposition = 0;
				if (radioCallBack != null) {
					radioCallBack.onNavigationClick(getList().get(0));
				}
			}
		}
	}

	public class OnclickEvent implements OnClickListener {
		int position = 0;

		public OnclickEvent(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Example: after index 3 was reported, clicking 3 again does nothing; clicking 5
			// checks child 5, reports list.get(5), then stores 5.
			if (oldposition != this.position) {
				RadioButton rButton = (RadioButton) radioGroup.getChildAt(this.position);
				rButton.setChecked(true);
				if (radioCallBack != null) {
					radioCallBack.onNavigationClick(list.get(position));
				}
				oldposition = this.position;
			}
		}
	}

	public interface OnNavigationClick {
		public void onNavigationClick(NavigationItem item);
	}
}
