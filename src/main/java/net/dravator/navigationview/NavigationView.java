/*
 * A RelativeLayout that hosts a RadioGroup inflated from radiogroup_layout and passes items and
 * click callbacks to a RadioControl. Every constructor inflates the layout, gives its RadioGroup
 * to the control, and adds the inflated view as a child. setList and addNavItem both call initView
 * on the control after changing its items.
 */
package net.dravator.navigationview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.List;

public class NavigationView extends RelativeLayout{
	
	private View mainView;
	private RadioControl radioUnits;
	private RadioGroup mRadioGroup;
	private  RadioControl.OnNavigationClick radioCallBack;
	

	public NavigationView(Context context) {
		super(context);
		init(context);
		
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		
	}
    
	private void init(Context context) {
		// With a null parent, layout params from the XML root are not applied, so addView gives
		// the child default params.
		mainView = LayoutInflater.from(context).inflate(R.layout.radiogroup_layout, null);
		
		radioUnits = new RadioControl(context);
		initWidgets();
		addView(mainView);
	}

	public void setList(List<NavigationItem> list) {

		radioUnits.setList(list);
		radioUnits.initView();
	}

	private void initWidgets() {

		mRadioGroup = (RadioGroup)mainView.findViewById(R.id.radioGroup);
		radioUnits.setRadioGroup(mRadioGroup);
		
	}
	public void setNavigationOnClick(RadioControl.OnNavigationClick radioCallBack){
		radioUnits.setRadioCallBack(radioCallBack);
		
	}
    public void addNavItem(NavigationItem item) {
    	// The item is appended in place to the list returned by getList, and initView then runs
    	// again.
    	radioUnits.getList().add(item);
    	radioUnits.initView();
	}
    public View getView() {
    	// This returns the inflated child, not the NavigationView itself.
    	return mainView;
    }
 

	
}
