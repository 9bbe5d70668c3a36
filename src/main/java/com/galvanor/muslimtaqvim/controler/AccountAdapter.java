/*
 * Spinner adapter built on ArrayAdapter's standard spinner layouts. Both the closed view and the
 * drop-down rows show Account.name instead of the item's toString text.
 */
package com.galvanor.muslimtaqvim.controler;

import android.accounts.Account;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter that shows the name (the e-mail address) of each account.
 */
public class AccountAdapter extends ArrayAdapter<Account> {

	public AccountAdapter(Context context, List<Account> accounts) {
		super(context, android.R.layout.simple_spinner_item, accounts);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// Setting the text after super keeps the layout's styling and view reuse. The cast relies
		// on these layouts having a TextView root.
		view.setText(getItem(position).name);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).name);
		return view;
	}
}
