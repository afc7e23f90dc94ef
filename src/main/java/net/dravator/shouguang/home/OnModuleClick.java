/*
 * Callback that ModuleAdapter calls when a filled cell is tapped outside edit mode.
 */
package net.dravator.shouguang.home;

public interface OnModuleClick {
	void onModuleClick(HomeModuleEntity entity);

}
