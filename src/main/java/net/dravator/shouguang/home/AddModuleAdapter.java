/*
 * List adapter that shows each HomeModelSelectEntity in its list as one image loaded from the
 * entity's URL, with the module name as the content description.
 */
package net.dravator.shouguang.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import net.dravator.base.utils.ArrayListAdapter;
import net.dravator.shouguang.R;
import net.dravator.shouguang.net.entity.HomeModelSelectEntity;
import net.dravator.shouguang.utils.LoadImageUtils;

/**
 * 可添加的模块: one icon per module the user has not put on the home screen yet.
 */
public class AddModuleAdapter extends ArrayListAdapter<Object> {

	public AddModuleAdapter(AddModuleActivity context) {
		super(context);
	}

	public void setList(ArrayList<Object> list) {
		setList(list, false);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A recycled row is reused as it is; only the image and the description are reset below.
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.home_optional_module_item, parent, false);
		}
		HomeModelSelectEntity item = (HomeModelSelectEntity) mList.get(position);
		ImageView iv = (ImageView) v.findViewById(R.id.iv);
		// The name is not drawn anywhere; it only gives the icon a spoken label for accessibility.
		iv.setContentDescription(item.getName());
		LoadImageUtils.getInstance(mContext).id(iv).image(item.getImgUrl(), true, true, 200, 0);
		return v;
	}
}
