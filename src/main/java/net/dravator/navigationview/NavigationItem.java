package net.dravator.navigationview;

/**
 * One tab of a NavigationView; its title is the tab's text.
 */
public class NavigationItem {
	/**
	 * null until setTitle is called.
	 */
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
