/*
 * Builds a new Joy for a chosen map coordinate and asks the user to name it. The four-argument
 * constructor reverse geocodes the point with MyGeoCoder in the app language. It fills in the
 * coordinates and type, plus city, country and street when an address is found. onCreate shows
 * these values, and OK copies the entered name into the Joy and hands it to OnPlaceAdd before
 * closing.
 */
package com.galvanor.muslimtaqvim.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.controler.MyGeoCoder;
import com.galvanor.muslimtaqvim.models.Joy;
import com.galvanor.muslimtaqvim.models.JoyTurlari;
import com.google.android.gms.maps.model.LatLng;

public class YangiJoyKiritishDialogi extends AlertDialog {
	TextView turi;
	TextView shahar;
	TextView nomi;
	TextView adres;

	Joy joy;
	OnPlaceAdd listener;
	TextView kordinatalar;

	/**
	 * This constructor and the other short ones leave joy and listener null. init reads joy and OK
	 * calls listener, so the dialog works only when built with the coordinate constructor.
	 */
	public YangiJoyKiritishDialogi(Context context)
	{
		super(context);
	}

	public YangiJoyKiritishDialogi(Context context, OnPlaceAdd listener, LatLng kordinata, JoyTurlari
		tanlanganTur)
	{
		super(context);
		this.listener = listener;

		MyGeoCoder coder = new MyGeoCoder();
		Address adrs = coder.getLocationInfo(context,kordinata.latitude,kordinata.longitude,MyApp
			.getLanguage());
		joy = new Joy();
		joy.setKenglik(kordinata.latitude);
		joy.setUzunlik(kordinata.longitude);
		joy.setTur(tanlanganTur);

		// When no address is found, city, country and street keep whatever values a new Joy starts
		// with.
		if(adrs!=null)
		{
			joy.setShahar(adrs.getLocality());
			joy.setMamlakat(adrs.getCountryName());
			joy.setAdress(adrs.getThoroughfare());
		}
	}

	public YangiJoyKiritishDialogi(Context context, int themeResId)
	{
		super(context,themeResId);
	}

	public YangiJoyKiritishDialogi(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context,cancelable,cancelListener);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
	}

	private void init()
	{
		setContentView(R.layout.dialog_new_place);
		setCancelable(true);
		turi = (TextView) findViewById(R.id.joy_turi);
		turi.setText(joy.getTur().name());

		nomi = (TextView) findViewById(R.id.joy_nomi);
		nomi.setText(joy.getNomi());

		kordinatalar = (TextView) findViewById(R.id.joy_kordinatalar);
		// Shown as latitude:longitude, for example 41.3:69.2.
		kordinatalar.setText(String.valueOf(joy.getKenglik())+":"+String.valueOf(joy.getUzunlik()));

		shahar = (TextView) findViewById(R.id.joy_shahri);
		// Adds the comma only when both parts exist: city A and country B give "A, B", only A
		// gives "A", only B gives "B", and neither gives an empty string.
		shahar.setText((joy.getShahar()!=null?joy.getShahar():"")+(joy.getShahar()!=null&&joy.getMamlakat()!=null?", ":"")+(joy.getMamlakat()!=null?joy.getMamlakat():""));

		adres = (TextView) findViewById(R.id.joy_adres);
		adres.setText(joy.getAdress());

		findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// The name is read at click time, so text the user typed into the field is the one
				// saved.
				joy.setNomi(nomi.getText().toString());
				listener.OnPlaceSelect(joy);
				dismiss();
			}
		});

		findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	public interface OnPlaceAdd{
		void OnPlaceSelect(Joy joy);
	}
}
