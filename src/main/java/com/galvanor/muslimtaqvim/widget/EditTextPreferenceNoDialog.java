package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.preference.EditTextPreference;

/**
 * An EditTextPreference that opens no dialog on click; the page's click listener does the work.
 */
public class EditTextPreferenceNoDialog extends EditTextPreference {

	public EditTextPreferenceNoDialog(Context context) {
		super(context);
	}

	@Override
	protected void onClick() {
	}
}
