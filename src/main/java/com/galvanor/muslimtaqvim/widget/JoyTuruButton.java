package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

import com.galvanor.muslimtaqvim.models.JoyTurlari;

/**
 * A button of the place-type row: shows the type's icon and label; a click selects it and
 * unselects the other buttons of the row.
 */
public class JoyTuruButton extends Button {
	private final ViewGroup row;
	private JoyTurlari joyTuru;

	public JoyTuruButton(Context context, ViewGroup row) {
		super(context);
		this.row = row;
	}

	public void setJoyTuru(JoyTurlari joyTuru) {
		this.joyTuru = joyTuru;
		setText(joyTuru.toString());
		setCompoundDrawablesWithIntrinsicBounds(0, joyTuru.getImageSourceId(), 0, 0);
	}

	public JoyTurlari getJoyTuru() {
		return joyTuru;
	}

	public void btnOnClick() {
		for (int i = 0; i < row.getChildCount(); i++)
			row.getChildAt(i).setSelected(row.getChildAt(i) == this);
	}
}
