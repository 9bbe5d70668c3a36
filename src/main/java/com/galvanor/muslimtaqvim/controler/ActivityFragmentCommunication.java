/*
 * Callback contract that lets a fragment drive its host: send numbered commands with Tuzilma
 * parameters, set a title, refresh, and look up or show or hide views by resource id.
 */
package com.galvanor.muslimtaqvim.controler;

import android.view.View;

public interface ActivityFragmentCommunication {
	public void processCommand(int CommandType, Tuzilma p);
	
	public void setFragmentTitle(String title);
	
	public void refresh();
	
	public Tuzilma getParams_2();
	
	public View getView(int resId);
	
	public void setViewVisible(int resId, boolean visible);
}
