package com.galvanor.muslimtaqvim.controler;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that replaces the one shown before it instead of queueing behind it.
 */
public class Foast {
	private static Toast current;

	public static Toast makeText(Context context, CharSequence text, int duration) {
		if (current != null) current.cancel();
		current = Toast.makeText(context, text, duration);
		return current;
	}
}
