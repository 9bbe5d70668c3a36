/*
 * Shows a password prompt that has only an OK button and can't be cancelled, so it closes only
 * through OK. The result is kept on this object for the caller to read afterwards.
 */
package com.galvanor.muslimtaqvim.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.galvanor.muslimtaqvim.R;

/**
 * Asks for a password; after OK, authenticated() tells whether it matched the expected one, and
 * the caller's listener is called.
 */
public class PasswordDialog {
	/**
	 * Stays false until OK is pressed. Each later OK press on the same object overwrites it.
	 */
	private boolean authenticated = false;

	public void openPasswordDialog(Context context, final String password,
			final DialogInterface.OnClickListener listener) {
		final EditText input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(context)
				.setTitle(R.string.QazoSahifasiParoli)
				.setView(input)
				.setCancelable(false)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Set before the caller's listener runs, so authenticated() inside that
						// listener already gives this attempt's result. An empty entry matches
						// only an empty password.
						authenticated = password.equals(input.getText().toString());
						listener.onClick(dialog, which);
					}
				})
				.show();
	}

	public boolean authenticated() {
		return authenticated;
	}
}
