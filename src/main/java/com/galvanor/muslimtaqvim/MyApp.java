package com.galvanor.muslimtaqvim;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Application of the older package: holds the app context, the chosen language and the flags the
 * screens, receivers and services share within the process.
 */
public class MyApp extends Application {
	public static final long DAY = 24L * 60 * 60 * 1000;
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
	public static final SimpleDateFormat FORMAT_SOAT_DAQIQA = new SimpleDateFormat("HH:mm", Locale.US);
	public static final SimpleDateFormat ESTIMATED_TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.US);
	public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
	// Font files under assets/fonts/; the first one is the default.
	public static final String[] QURAN_FONTS = {"me_quran.ttf", "kfc_naskh.otf", "Adeti.ttf", "Arial.ttf"};

	/** Quran page shown when none is chosen: 0 old, 1 paged, 2 list (see QURON_SAHIFASI_VERSIYASI). */
	public static final int DEFAULT_QURAN_SAHIFA = 1;

	/** The menu activity last created; pages hand it the touches that may open its menu. */
	public static View.OnTouchListener mMenu;

	/** True while the menu activity is in the foreground. */
	public static boolean isRunning = false;

	private static Context context;
	private static String language;
	private static boolean settingsDirty = false;
	private static boolean messageOutboxIsDirty = false;
	private static boolean onlineHelpOpen = false;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		setLanguage();
	}

	public static Context getContext() {
		return context;
	}

	/** Applies the language whose index in R.array.Tillar is stored under "Til". */
	public static void setLanguage() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String[] tillar = context.getResources().getStringArray(R.array.Tillar);
		int idx = Integer.parseInt(prefs.getString("Til", "0"));
		setLanguage(tillar[idx]);
	}

	/** code is "uz", "uz-CR", "en", ...: a language, optionally with a region after '-'. */
	public static void setLanguage(String code) {
		language = code;
		String[] parts = code.split("-");
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		Locale.setDefault(locale);
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	public static String getLanguage() {
		return language;
	}

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Marks the settings changed, so the alarms are set again from the new values. */
	public static void updateSettings() {
		settingsDirty = true;
	}

	public static boolean isSettingsDirty() {
		return settingsDirty;
	}

	public static boolean isMessageOutboxIsDirty() {
		return messageOutboxIsDirty;
	}

	public static void setMessageOutboxIsDirty(boolean dirty) {
		messageOutboxIsDirty = dirty;
	}

	public static void setOnlineHelpOpen(boolean open) {
		onlineHelpOpen = open;
	}
}
