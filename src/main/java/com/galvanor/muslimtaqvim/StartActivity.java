/*
 * Launcher screen that only routes. It applies the language, starts the GCM service for a
 * registration check and token upload when a network is available, and then opens either the
 * registration page or the main menu.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.service.GoogleGCMService;

public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MyApp.setLanguage();
		if (UmumiyFunksiyalar.isNetworkAvailable(this)) {
			Intent mService = new Intent(this, GoogleGCMService.class);
			mService.setAction("CHECK_REGISTRATION");
			startService(mService);
			mService.setAction("STORE_TOKEN_ON_SERVER");
			startService(mService);
		}
		UserInfosDatabase sql = new UserInfosDatabase(this);
		Tuzilma sozlamalar = sql.SozlamalarniOl();
		Intent i;
		// A missing "ROYHATDAN_OTILDI" setting means registration was never finished.
		if (sozlamalar.get("ROYHATDAN_OTILDI") == null) {
			// foydalanuvchi birinchi
			// marta dasturdan
			// foydalanyapti
			i = new Intent(this, SahifaRoyhattanOtish.class);
		} else {
			i = new Intent(this, SlideInMenuActivity.class);
		}
		startActivity(i);
		// Finishing here removes this routing screen from the back stack.
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
