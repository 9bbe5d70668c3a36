/*
 * List preference that shows its entries in a CustomDialog with only a cancel button, one radio
 * button per entry built by SimpleListAdapter. Checking a radio button stores that entry's value
 * under the preference key and closes the dialog. The dialog's item-click listener instead stores
 * the clicked position as a string. The row at currenSelectionIndex is drawn checked.
 */
package com.galvanor.muslimtaqvim.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.dialogs.CustomDialog;

import java.util.Arrays;

public class CustomListPreference extends ListPreference {

	private CustomDialog dialog;
	private SimpleListAdapter adapter;
	/**
	 * Index into getEntryValues of the stored value. It is 0 when nothing is stored and -1 when
	 * the stored value matches no entry, in which case no row is checked.
	 */
	private int currenSelectionIndex;

	public CustomListPreference(Context context) {
		super(context);
	}

	@Override
	protected void showDialog(Bundle state) {
		dialog = new CustomDialog(getContext(),
				new String[] { getContext().getString(R.string.BekorQil) },
				new CustomDialog.OnButtonClick() {
					@Override
					public void buttonClick(CustomDialog dialog, int iindex) {
						dialog.dismiss();
					}
				});
		dialog.setTitle(getTitle());

		adapter = new SimpleListAdapter(getContext(), getEntries());
		dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = getSharedPreferences()
						.edit();
				editor.putString(getKey(), String.valueOf(which));
				editor.commit();
			}
		});
		dialog.show();

		String cValue = getSharedPreferences().getString(getKey(),
				null);
		if (cValue == null) {
			currenSelectionIndex = 0;
		} else {
			// indexOf compares with equals, so only a stored value equal to one of the entry
			// values preselects a row.
			currenSelectionIndex = Arrays.asList(getEntryValues()).indexOf(
					cValue.toString());
		}
	}

	/**
	 * Holds the radio button that getView most recently drew checked.
	 */
	RadioButton prevSelected;

	public class SimpleListAdapter extends BaseAdapter {
		Context context;
		CharSequence[] mTitle;
		LayoutInflater inflater;

		public SimpleListAdapter(Context context, CharSequence[] title) {
			this.context = context;
			this.mTitle = title;

		}

		public int getCount() {
			return mTitle.length;
		}

		public Object getItem(int position) {
			return mTitle[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row and does not reuse convertView, so every row gets its
			// own RadioButton and listener.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.my_preference_list_item,
					parent, false);

			// Locate the RadioButton in my_preference_list_item.xml
			RadioButton txtTitle = (RadioButton) itemView
					.findViewById(R.id.title);

			txtTitle.setText(mTitle[position]);
			// The tag carries the position to onCheckedChanged, which reads getEntryValues at that
			// index.
			txtTitle.setTag(position);

			if (currenSelectionIndex == position) {
				txtTitle.setChecked(true);
				prevSelected = txtTitle;
			}

			txtTitle
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Unchecking also fires this listener; only the newly checked row
							// writes its value.
							if (isChecked) {
								SharedPreferences.Editor editor = getSharedPreferences()
										.edit();
								editor.putString(getKey(),
										getEntryValues()[(Integer) buttonView
												.getTag()].toString());
								editor.commit();
								dialog.dismiss();
							}
						}
					});

			return itemView;
		}
	}

}
