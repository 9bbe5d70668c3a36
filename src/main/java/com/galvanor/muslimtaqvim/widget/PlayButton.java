package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * Toggle used for play/stop, play/pause and the library button; tells its listener whenever the
 * state flips, and whether a press of the user flipped it.
 */
public class PlayButton extends ToggleButton {
	private PlayButtonStateChangeListener onStateChangeListener;
	private boolean byUser;

	public PlayButton(Context context) {
		super(context);
	}

	public PlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnStateChangeListener(PlayButtonStateChangeListener listener) {
		onStateChangeListener = listener;
	}

	@Override
	public boolean performClick() {
		byUser = true;
		try {
			return super.performClick();
		} finally {
			byUser = false;
		}
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (changed && onStateChangeListener != null)
			onStateChangeListener.stateChanged(checked, byUser);
	}

	public abstract static class PlayButtonStateChangeListener {
		public abstract void stateChanged(boolean isOn, boolean byUser);
	}
}
