/*
 * Service screen presenter: it reports whether the service is bought, loads and refreshes, tracks
 * group and sub-item selection, and handles page and item events.
 */
package com.tortavex.xue.presenter.contract;

public interface ServiceContract {
	public boolean isBought();
	
	public void loadService();
	public void setGroupIndex(int groupIndex);
	public void selectSubItem(int position, int groupIndex);
	public void refresh();
	
	public void onPageSelected(int position);
	public void onItemClick(int position);
}
