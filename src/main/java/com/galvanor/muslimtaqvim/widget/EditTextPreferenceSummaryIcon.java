/*
 * Sets the icon as the summary's left drawable on every bind. setSummaryIcon triggers a rebind so
 * the new icon appears.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.TextView;

/**
 * An EditTextPreference whose summary line shows an icon on its left (the language flag).
 */
public class EditTextPreferenceSummaryIcon extends EditTextPreference {
	/**
	 * A drawable resource id. With 0, setCompoundDrawablesWithIntrinsicBounds draws no icon.
	 */
	private int summaryIcon;

	public EditTextPreferenceSummaryIcon(Context context) {
		super(context);
	}

	public void setSummaryIcon(int resId) {
		summaryIcon = resId;
		notifyChanged();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		TextView summary = (TextView) view.findViewById(android.R.id.summary);
		if (summary != null)
			summary.setCompoundDrawablesWithIntrinsicBounds(summaryIcon, 0, 0, 0);
	}
}
