/*
 * Fragments implement this to configure a given ImageButton and to intercept back presses.
 */
package com.galvanor.muslimtaqvim.controler;

import android.widget.ImageButton;

public interface IFragmentRightMenu {

	public boolean InvalidateRightMenu(ImageButton button);
	
	public boolean OnBackButtonPressed();
}
