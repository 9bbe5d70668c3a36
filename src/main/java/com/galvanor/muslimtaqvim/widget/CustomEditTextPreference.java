/*
 * Edit-text preference whose dialog is a CustomDialog with cancel and OK buttons. The edit field
 * is filled from the stored string, and OK writes its text back under the preference key.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;

import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.dialogs.CustomDialog;

public class CustomEditTextPreference extends EditTextPreference {
	private CustomDialog dialog;

	public CustomEditTextPreference(Context context) {
		super(context);
	}

	@Override
	protected void showDialog(Bundle state) {
		// Reads SharedPreferences directly and shows an empty string when nothing is stored yet.
		getEditText().setText(
				getSharedPreferences().getString(getKey(), ""));

		dialog = new CustomDialog(getContext(), new String[] {
				getContext().getString(R.string.BekorQil),
				getContext().getString(R.string.OK) },
				new CustomDialog.OnButtonClick() {
					@Override
					public void buttonClick(CustomDialog dialog, int iindex) {
						switch (iindex) {

						case 0:
							dialog.dismiss();
							break;
						case 1:
							SharedPreferences.Editor editor = getSharedPreferences()
									.edit();
							editor.putString(getKey(), getEditText().getText()
									.toString());
							// commit writes synchronously before the dialog closes. Cancel leaves
							// the stored value untouched.
							editor.commit();
							dialog.dismiss();
							break;
						}
					}

				});
		dialog.setTitle(getTitle());
		dialog.addCustomView(getEditText());
		dialog.show();
	}

}
