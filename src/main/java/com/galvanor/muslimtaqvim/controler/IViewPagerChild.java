/*
 * Pager pages implement these callbacks for advancing to the next page and for becoming active.
 */
package com.galvanor.muslimtaqvim.controler;

public interface IViewPagerChild {
	
	public void onNextPage();
	
	public void onActivate();
	
}
