/*
 * Defines a LinearLayout with a play button field and stopped, playing and paused state constants;
 * its single constructor passes the context on.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class QuranPlayer extends LinearLayout {
	private PlayButton playButton;
	private int currentPlayerState;
	private static int PLAYER_STATE_STOPPED = 0;
	private static int PLAYER_STATE_PLAYING = 1;
	private static int PLAYER_STATE_PAUSED = 2;
	

	public QuranPlayer(Context context) {
		super(context);
	}
}
