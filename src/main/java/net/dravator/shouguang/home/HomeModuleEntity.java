/*
 * Home-page entity with an extra package-private flag, isBlank, that starts true.
 */
package net.dravator.shouguang.home;

import net.dravator.shouguang.net.entity.HomePageEntity;

public class HomeModuleEntity extends HomePageEntity {

	boolean isBlank = true;
}
