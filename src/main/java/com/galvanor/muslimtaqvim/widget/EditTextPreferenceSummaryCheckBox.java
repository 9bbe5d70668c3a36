/*
 * Puts its own check box in the row's widget frame on every bind and writes any tap on it straight
 * to preferences. The dialog adds a second, temporary check box under the number field. On OK that
 * box is saved together with the minutes, and the box is removed whenever the dialog closes. The
 * setters only seed what the views show and what gets saved.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A reminder row: the check box beside the summary turns the reminder on or off (stored as "true" or
 * "false" under the key), and the dialog edits the minutes (key + "Eslatma") and whether the
 * reminder repeats (key + "TakroriyEslatma"); the sound (key + "EslatmaMusiqa") is kept as set.
 */
public class EditTextPreferenceSummaryCheckBox extends EditTextPreference {
	/**
	 * Mirrors the stored on/off state. A tap on the box updates it, and setChecked updates it and
	 * redraws the row.
	 */
	private boolean checked;
	private int mp3;
	private boolean takroriyEslatsin;
	private CheckBox takroriy;

	public EditTextPreferenceSummaryCheckBox(Context context) {
		super(context);
		// Digits only, because the text is saved as the reminder minutes.
		getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		notifyChanged();
	}

	public void setMp3(int mp3) {
		this.mp3 = mp3;
	}

	public void setTakroriyEslatsin(boolean takroriyEslatsin) {
		this.takroriyEslatsin = takroriyEslatsin;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		if (frame == null)
			return;
		// Clearing first keeps a row that is bound again from gaining a second check box.
		frame.removeAllViews();
		CheckBox box = new CheckBox(getContext());
		// Not focusable, so the row itself still takes clicks and can open the dialog.
		box.setFocusable(false);
		box.setChecked(checked);
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checked = isChecked;
				// commit writes the value synchronously before returning.
				getSharedPreferences().edit().putString(getKey(), String.valueOf(isChecked)).commit();
			}
		});
		frame.addView(box);
		frame.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// Shows the saved minutes, or "0" when none are stored yet.
		getEditText().setText(getSharedPreferences().getString(getKey() + "Eslatma", "0"));
		// A new box is made each time the dialog opens. It starts from takroriyEslatsin, not from
		// the stored value.
		takroriy = new CheckBox(getContext());
		takroriy.setChecked(takroriyEslatsin);
		((ViewGroup) getEditText().getParent()).addView(takroriy,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// The extra check box is detached after this branch whether or not OK was pressed, so the
		// next opening can add a fresh one.
		if (positiveResult) {
			SharedPreferences.Editor editor = getSharedPreferences().edit();
			editor.putString(getKey() + "Eslatma", getEditText().getText().toString());
			// takroriyEslatsin is not updated from the box here, so it changes only through its
			// setter.
			editor.putString(getKey() + "TakroriyEslatma", String.valueOf(takroriy.isChecked()));
			// Saves whatever setMp3 gave, or 0 if it was never called.
			editor.putString(getKey() + "EslatmaMusiqa", String.valueOf(mp3));
			editor.commit();
		}
		((ViewGroup) takroriy.getParent()).removeView(takroriy);
	}
}
