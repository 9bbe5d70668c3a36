package com.galvanor.muslimtaqvim;

import android.app.Application;
import com.galvanor.muslimtaqvim.controler.Jadval;
import com.galvanor.muslimtaqvim.receiver.StartAlarmReceiver;
import com.galvanor.muslimtaqvim.receiver.TransferTodaysQazasReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.galvanor.muslimtaqvim.controler.HisoblashUsullari;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.YuqoriKengliklardagiMoslashishlar;
import com.galvanor.muslimtaqvim.controler.YuridikUslublar;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;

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

	/** One per entry of R.array.Tillar, in the same order: the flag and its radio button. */
	public static final int[] FLAG_ICONS = {R.drawable.flag_uz, R.drawable.flag_uz_cr, R.drawable.flag_ru, R.drawable.flag_en};
	public static final int[] FLAG_IDS = {R.id.lang_uz, R.id.lang_uz_cr, R.id.lang_ru, R.id.lang_en};
	/** Radio buttons of the repeat modes, indexed by QURAN_RECITATION_REPEAT (0 none, 1 surah, 2 ayah). */
	public static final Integer[] QURAN_RECITAION_REPEAT_IDS = {R.id.takrorlash_yoq, R.id.takrorlash_sura, R.id.takrorlash_oyat};

	/** Quran page shown when none is chosen: 0 old, 1 paged, 2 list (see QURON_SAHIFASI_VERSIYASI). */
	public static final int DEFAULT_QURAN_SAHIFA = 1;

	/** The menu activity last created; pages hand it the touches that may open its menu. */
	public static View.OnTouchListener mMenu;

	/** True while the menu activity is in the foreground. */
	public static boolean isRunning = false;

	// The running app's context: this class is not the manifest's Application, so onCreate may never run.
	private static Context context = app.settings.AppContext.INSTANCE.getContext();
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

	/**
	 * Puts the calculation method used in the country with the given code (and, in Russia, the
	 * region) into editor as "Uslub"; the caller commits.
	 */
	public static void autoFindCalculationMethod(String countryCode, String region, SharedPreferences.Editor editor) {
		String code = String.valueOf(countryCode).toUpperCase(Locale.US);
		HisoblashUsullari usul;
		if (code.equals("UZ") || code.equals("TJ")) usul = HisoblashUsullari.OZM;
		else if (code.equals("KG")) usul = HisoblashUsullari.MufiyatKirgizistana;
		else if (code.equals("KZ")) usul = HisoblashUsullari.KAZAKISTAN;
		else if (code.equals("RU")) usul = region != null && region.contains("Tatarstan") ? HisoblashUsullari.DUMRT : HisoblashUsullari.Russia;
		else if (code.equals("BY")) usul = HisoblashUsullari.BELORUSSIYA;
		else if (code.equals("UA")) usul = HisoblashUsullari.UKRAINE;
		else if (code.equals("CZ")) usul = HisoblashUsullari.CzechRepublic;
		else if (code.equals("FR")) usul = HisoblashUsullari.UOIF;
		else if (code.equals("EG")) usul = HisoblashUsullari.Misr;
		else if (code.equals("SA")) usul = HisoblashUsullari.Makkah;
		else if (code.equals("PK") || code.equals("IN") || code.equals("BD") || code.equals("AF")) usul = HisoblashUsullari.Karachi;
		else if (code.equals("US") || code.equals("CA")) usul = HisoblashUsullari.ISNA;
		else if (code.equals("IR")) usul = HisoblashUsullari.Jafari;
		else usul = HisoblashUsullari.MWL;
		editor.putString("Uslub", usul.name());
	}

	/**
	 * Writes the default of every setting not yet stored, to the preferences and to the settings
	 * table the prayer table is built from.
	 */
	public static void setDefaultValues(Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		Tuzilma defaults = new Tuzilma();
		defaults.put("Uslub", HisoblashUsullari.defValue.name());
		defaults.put("Mazhab", YuridikUslublar.defValue.name());
		defaults.put("YuqoriKenglikMoslashishi", YuqoriKengliklardagiMoslashishlar.defValue.name());
		defaults.put("HijriyKunMoslashishi", "0");
		for (String namoz : new String[] {"Bomdod", "Peshin", "Asr", "Shom", "Xufton"})
			defaults.put("Moslash" + namoz, "0");
		for (String namoz : new String[] {"Bomdod", "Peshin", "Asr", "Shom", "Xufton", "Qazo"}) {
			defaults.put("Eslatish" + namoz, "true");
			defaults.put("Eslatish" + namoz + "Eslatma", "0");
			defaults.put("Eslatish" + namoz + "EslatmaMusiqa", "0");
			defaults.put("Eslatish" + namoz + "TakroriyEslatma", "true");
		}
		SharedPreferences.Editor editor = prefs.edit();
		Tuzilma missing = new Tuzilma();
		for (String key : defaults.keySet())
			if (!prefs.contains(key)) {
				editor.putString(key, defaults.get(key).toString());
				missing.put(key, defaults.get(key));
			}
		editor.commit();
		new UserInfosDatabase(ctx).SozlamalarniSaqla(missing, true);
		updateSettings();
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

	/**
	 * After a settings change the prayer table is built again and the next reminder and the qazo
	 * transfer are scheduled from the new values; the flag is cleared afterwards.
	 */
	public static void checkIfSettingsDirty() {
		if (settingsDirty) {
			Jadval.updateVariables();
			StartAlarmReceiver.setNextAlarm(context);
			// setTransfer reschedules only while the flag is still set.
			TransferTodaysQazasReceiver.setTransfer(context);
			settingsDirty = false;
		}
	}
}
