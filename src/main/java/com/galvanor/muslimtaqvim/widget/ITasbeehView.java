/*
 * Calls through which a tasbeeh view takes its volume, ball radius and redraw requests.
 */
package com.galvanor.muslimtaqvim.widget;

public interface ITasbeehView {
	void setTasbeehVolume(float volume);

	void setBallRadius(int radius);

	void refresh();
}
