/*
 * Builds a settings screen in code and keeps it in step with the app's stored settings. onCreate
 * fills one PreferenceScreen with groups for location and language, calculation choices taken from
 * enums, per-key reminder entries, minute adjustments and a numeric password, then registers for
 * SharedPreferences changes. Each change refreshes that key's summary through setSummary, is
 * copied into UserInfosDatabase and sets isDirty. A Handler task that runs every 200 ms from
 * onStart until onDestroyView sees isDirty and calls MyApp.updateSettings on the UI thread. The
 * location dialog fills its fields from a city autocomplete (CityAutoCompleteAdapter over
 * MyGeoCoder), from a device fix (JoyniAniqlagich) or from typing, and writes them to prefs on OK.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TableRow;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.HisoblashUsullari;
import com.galvanor.muslimtaqvim.controler.IViewPagerChild;
import com.galvanor.muslimtaqvim.controler.JoyniAniqlagich;
import com.galvanor.muslimtaqvim.controler.MyGeoCoder;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.YuqoriKengliklardagiMoslashishlar;
import com.galvanor.muslimtaqvim.controler.YuridikUslublar;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.CustomDialog;
import com.galvanor.muslimtaqvim.dialogs.EnableGPSDialog;
import com.galvanor.muslimtaqvim.models.CityRef;
import com.galvanor.muslimtaqvim.widget.CustomEditTextPreference;
import com.galvanor.muslimtaqvim.widget.CustomListPreference;
import com.galvanor.muslimtaqvim.widget.EditTextPreferenceNoDialog;
import com.galvanor.muslimtaqvim.widget.EditTextPreferenceSummaryCheckBox;
import com.galvanor.muslimtaqvim.widget.EditTextPreferenceSummaryIcon;
import com.galvanor.muslimtaqvim.widget.MenuListAdapter;
import com.galvanor.muslimtaqvim.widget.PreferenceFragment;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SahifaSozlash extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, IViewPagerChild
{
	/**
	 * Entries are HisoblashUsullari display strings and values are enum names, so setSummary can
	 * turn the stored value back into a constant with valueOf.
	 */
	private ListPreference uslub;
	private ListPreference mazhab;

	private ListPreference yuqoriKenlik;
	private EditTextPreference lokatsiya;

	/**
	 * Maps each adjustment key (MoslashBomdod and the others) to its preference, so setSummary can
	 * find the entry from the key it is given.
	 */
	private Hashtable<String, EditTextPreference> moslashishlar_royhati=new Hashtable<String, EditTextPreference>();
	/**
	 * Maps each base reminder key to its entry; setSummary first reduces derived keys such as
	 * EslatishAsrEslatma to the base key before looking it up here.
	 */
	private Hashtable<String, EditTextPreferenceSummaryCheckBox> eslatmalar_royhati=new Hashtable<String, EditTextPreferenceSummaryCheckBox>();
	private EditTextPreference qazoPassw;
	private ListPreference hijriyKun;

	/**
	 * Set at the end of onCreate; the change listener is registered on it there and unregistered
	 * in onDestroy.
	 */
	private SharedPreferences prefs;
	private PreferenceScreen prefScr;

	/**
	 * Host activity cast in onAttach; used for the page title and for refresh after a language
	 * change.
	 */
	ActivityFragmentCommunication comm;
	
	/**
	 * Assigned only when the field is initialised, so once the fragment is more than 200 ms old
	 * the elapsed-time check in updateTask passes on every tick.
	 */
	private GregorianCalendar lastUpdate=new GregorianCalendar();
	/**
	 * Set by onSharedPreferenceChanged and cleared by updateTask, so a burst of changes inside one
	 * 200 ms tick produces a single MyApp.updateSettings call.
	 */
	private boolean isDirty=false;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment.
	 */
	Handler handler=new Handler();
	
	/**
	 * Polling task that re-posts itself every 200 ms whether or not anything changed, so it keeps
	 * running from onStart until onDestroyView removes it.
	 */
	Runnable updateTask=new Runnable()
    {

        @Override
        public void run()
        {
        	if(isDirty)
        	{
        		GregorianCalendar now=new GregorianCalendar();
        		
        		//if more than 200 ms have passed since lastUpdate
				if(now.getTimeInMillis()-lastUpdate.getTimeInMillis()>200L)
				{
					act.runOnUiThread(new Runnable()
	                {
	                    @Override
	                    public void run()
	                    {
	                    	MyApp.updateSettings();
	                    }
	                });
					
					// Cleared right after posting the update, so a change that arrives later sets
					// the flag again and is handled on a later tick.
					isDirty=false;
				}
        	}
        	
            // Rescheduling is unconditional; removeCallbacks in onDestroyView is the only place in
            // this class that stops the loop.
            handler.postDelayed(updateTask, 200L);
        }
    };
		
	Activity act;
	private UserInfosDatabase sql;
	String mTitle;//Sahifa nomi
	String mSubTitle;//Sahifa qo'shimchasi
	private EditTextPreferenceSummaryIcon til;
	
	/**
	 * Builds every preference object before any view exists. setSummary dereferences the fields
	 * assigned here, so it must not run before this method finishes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs before the first resource string is read, so every title below is looked up after
		// the language has been set.
		MyApp.setLanguage();
		act=getActivity();
		mTitle=act.getResources().getString(R.string.Sozlash);//set fragment title
		
		prefScr=getPreferenceManager().createPreferenceScreen(act);
		
		sql=new UserInfosDatabase(act);

		//Lokatsiya
		{
			PreferenceCategory joylashishi=new PreferenceCategory(act);
			joylashishi.setTitle(act.getResources().getString(R.string.LokatsiyaVaTil));
			joylashishi.setKey("Lokatsiya");
			prefScr.addPreference(joylashishi);

			// Opens a custom dialog on click instead of an edit box; its summary is built from the
			// Kenglik, Uzunlik, Shahar and Mamlakat keys, not from a value stored under its own
			// key.
			lokatsiya=new EditTextPreferenceNoDialog(act);
			lokatsiya.setTitle(act.getResources().getString(R.string.Lokatsiya));
			lokatsiya.setKey("Lokatsiya");
			lokatsiya.setOnPreferenceClickListener(new LocationOnClickListener());
			lokatsiya.getEditText().setLines(2);
			prefScr.addPreference(lokatsiya);

			// The value stored under Til is an index. setSummary uses it to pick both the display
			// name and the flag icon.
			til=new EditTextPreferenceSummaryIcon(act);
			til.setTitle(act.getResources().getString(R.string.Til));
			til.setDialogTitle(til.getTitle());
			til.setKey("Til");

			til.setOnPreferenceClickListener(new LanguageOnClickListener());
			prefScr.addPreference(til);
		}
		
		//Hisoblash
		{
			PreferenceCategory hisoblashlar=new PreferenceCategory(act);
			hisoblashlar.setTitle(act.getResources().getString(R.string.Hisoblash));
			prefScr.addPreference(hisoblashlar);
			
			String[] names;
			String[] values;
			int i;
			
			//Uslub
			{
				// Display names come from toString and stored values from name(), so a stored
				// value such as a constant's name round-trips through valueOf in setSummary.
				names=new String[HisoblashUsullari.values().length];
				values=new String[names.length];
				for(i=0;i<names.length;i++)
				{
					HisoblashUsullari hs=HisoblashUsullari.values()[i];
					names[i]=hs.toString();
					values[i]=hs.name();
				}

				uslub=new CustomListPreference(act);
				uslub.setTitle(act.getResources().getString(R.string.Uslub));
				uslub.setDialogTitle(uslub.getTitle());
				uslub.setKey("Uslub");
				uslub.setEntries(names);
				uslub.setEntryValues(values);
				prefScr.addPreference(uslub);
			}
			
			//Mazhab
			{
				names=new String[YuridikUslublar.values().length];
				values=new String[names.length];
				for(i=0;i<names.length;i++)
				{
					YuridikUslublar hs=YuridikUslublar.values()[i];
					names[i]=hs.toString();
					values[i]=hs.name();
				}

				mazhab=new CustomListPreference(act);
				mazhab.setTitle(act.getResources().getString(R.string.Mazhab));
				mazhab.setDialogTitle(mazhab.getTitle());
				mazhab.setKey("Mazhab");
				mazhab.setEntries(names);
				mazhab.setEntryValues(values);
				prefScr.addPreference(mazhab);
			}
			
			// The same screen object is set here and again at the end of onCreate; preferences
			// added after this call land on that same screen.
			setPreferenceScreen(prefScr);
		}

		//Eslatishlar
		{
			// Bomdod, Peshin, Asr, Shom, Xufton, Qazo
			PreferenceCategory eslatish=new PreferenceCategory(act);
			eslatish.setTitle(act.getResources().getString(R.string.Eslatish));
			prefScr.addPreference(eslatish);
			
			{//bomdod
				// The six reminder entries below share one pattern. setSummary also reads derived
				// keys for them, formed by adding Eslatma, EslatmaMusiqa or TakroriyEslatma to the
				// base key.
				EditTextPreferenceSummaryCheckBox bomdod_eslatish = new EditTextPreferenceSummaryCheckBox(act);
				bomdod_eslatish.setTitle(act.getResources().getString(R.string.Bomdod));
				bomdod_eslatish.setDialogTitle(bomdod_eslatish.getTitle());
				bomdod_eslatish.setKey("EslatishBomdod");
				bomdod_eslatish.setDefaultValue("0");
				eslatmalar_royhati.put(bomdod_eslatish.getKey(), bomdod_eslatish);
				prefScr.addPreference(bomdod_eslatish);
			}

			{//peshin
				EditTextPreferenceSummaryCheckBox peshin_eslatish = new EditTextPreferenceSummaryCheckBox(act);
				peshin_eslatish.setTitle(act.getResources().getString(R.string.Peshin));
				peshin_eslatish.setDialogTitle(peshin_eslatish.getTitle());
				peshin_eslatish.setKey("EslatishPeshin");
				peshin_eslatish.setDefaultValue("0");
				eslatmalar_royhati.put(peshin_eslatish.getKey(), peshin_eslatish);
				prefScr.addPreference(peshin_eslatish);
			}
			
			{//asr
				EditTextPreferenceSummaryCheckBox asr_eslatish = new EditTextPreferenceSummaryCheckBox(act);
				asr_eslatish.setTitle(act.getResources().getString(R.string.Asr));
				asr_eslatish.setDialogTitle(asr_eslatish.getTitle());
				asr_eslatish.setKey("EslatishAsr");
				asr_eslatish.setDefaultValue("0");
				eslatmalar_royhati.put(asr_eslatish.getKey(), asr_eslatish);
				prefScr.addPreference(asr_eslatish);
			}

			{//shom
				EditTextPreferenceSummaryCheckBox shom_eslatish = new EditTextPreferenceSummaryCheckBox(act);
				shom_eslatish.setTitle(act.getResources().getString(R.string.Shom));
				shom_eslatish.setDialogTitle(shom_eslatish.getTitle());
				shom_eslatish.setKey("EslatishShom");
				shom_eslatish.setDefaultValue("0");
				eslatmalar_royhati.put(shom_eslatish.getKey(), shom_eslatish);
				prefScr.addPreference(shom_eslatish);
			}
			
			{//xufton
				EditTextPreferenceSummaryCheckBox xufton_eslatish = new EditTextPreferenceSummaryCheckBox(act);
				xufton_eslatish.setTitle(act.getResources().getString(R.string.Xufton));
				xufton_eslatish.setDialogTitle(xufton_eslatish.getTitle());
				xufton_eslatish.setKey("EslatishXufton");
				xufton_eslatish.setDefaultValue("0");
				eslatmalar_royhati.put(xufton_eslatish.getKey(), xufton_eslatish);
				prefScr.addPreference(xufton_eslatish);
			}
			
			{//qazo
				EditTextPreferenceSummaryCheckBox qazo_eslatish = new EditTextPreferenceSummaryCheckBox(act);
				qazo_eslatish.setTitle(act.getResources().getString(R.string.Qazolar));
				qazo_eslatish.setDialogTitle(qazo_eslatish.getTitle());
				qazo_eslatish.setKey("EslatishQazo");
				qazo_eslatish.setDefaultValue("0");
				eslatmalar_royhati.put(qazo_eslatish.getKey(), qazo_eslatish);
				prefScr.addPreference(qazo_eslatish);
			}
			
		}
		
		//Moslashishlar
		{
			PreferenceCategory moslashishlar=new PreferenceCategory(act);
			moslashishlar.setTitle(act.getResources().getString(R.string.Moslashishlar));
			prefScr.addPreference(moslashishlar);
			
			String[] names;
			String[] values;
			int i;
			
			//Yuqori kengliklardagi moslashishlar
			{
				names=new String[YuqoriKengliklardagiMoslashishlar.values().length];
				values=new String[names.length];
				for(i=0;i<names.length;i++)
				{
					YuqoriKengliklardagiMoslashishlar hs=YuqoriKengliklardagiMoslashishlar.values()[i];
					names[i]=hs.toString();
					values[i]=hs.name();
				}
				
				yuqoriKenlik=new CustomListPreference(act);
				yuqoriKenlik.setTitle(act.getResources().getString(R.string.YuqoriKenglikMoslashishi));
				yuqoriKenlik.setDialogTitle(yuqoriKenlik.getTitle());
				yuqoriKenlik.setKey("YuqoriKenglikMoslashishi");
				yuqoriKenlik.setEntries(names);
				yuqoriKenlik.setEntryValues(values);
				prefScr.addPreference(yuqoriKenlik);
			}
			
			//Hijriy kun siljishi
			{
				// Labels come from the resource array; stored values are the same strings with one
				// leading plus sign removed, so "+1" is stored as "1" while "-1" and "0" are
				// stored unchanged. Each array entry must be non-empty because its first character
				// is read.
				String[] hijriyKunSurilishlari=act.getResources().getStringArray(R.array.HijriyKunSurilishlari);
				String[] hijriyKunSurulishlariValue=new String[hijriyKunSurilishlari.length];
				for(i=0;i<hijriyKunSurilishlari.length;i++){
					String kunSurulishi=hijriyKunSurilishlari[i];
					
					//strip leading plus sign
					if(kunSurulishi.substring(0, 1).equals("+"))
						kunSurulishi=kunSurulishi.substring(1);
					
					hijriyKunSurulishlariValue[i]=kunSurulishi;
				}
				
				hijriyKun=new CustomListPreference(act);
				hijriyKun.setTitle(act.getResources().getString(R.string.HijriyKunSurilishi));
				hijriyKun.setDialogTitle(hijriyKun.getTitle());
				hijriyKun.setKey("HijriyKunMoslashishi");
				hijriyKun.setEntries(hijriyKunSurilishlari);
				hijriyKun.setEntryValues(hijriyKunSurulishlariValue);
				prefScr.addPreference(hijriyKun);
			}
			
			
			PreferenceCategory moslash=new PreferenceCategory(act);
			moslash.setTitle(act.getResources().getString(R.string.NamozVaqtlari));
			prefScr.addPreference(moslash);
			
			// Allows a leading sign but no decimal point, so an adjustment is a whole number of
			// minutes such as "-5" or "3". One listener instance is shared by all five adjustment
			// fields.
			DigitsKeyListener digitsKeyListener=new DigitsKeyListener(true,false);
			{//bomdod
				EditTextPreference bomdod=new CustomEditTextPreference(act);
				bomdod.setTitle(act.getResources().getString(R.string.Bomdod));
				bomdod.setDialogTitle(bomdod.getTitle());
				bomdod.setKey("MoslashBomdod");
				bomdod.setDefaultValue("0");
				bomdod.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
				bomdod.getEditText().setKeyListener(digitsKeyListener);
				bomdod.getEditText().setSelectAllOnFocus(true);
				
				moslashishlar_royhati.put(bomdod.getKey(),bomdod);
				prefScr.addPreference(bomdod);
			}
			
			{//peshin
				EditTextPreference peshin=new CustomEditTextPreference(act);
				peshin.setTitle(act.getResources().getString(R.string.Peshin));
				peshin.setDialogTitle(peshin.getTitle());
				peshin.setKey("MoslashPeshin");
				peshin.setDefaultValue("0");
				peshin.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
				peshin.getEditText().setKeyListener(digitsKeyListener);
				peshin.getEditText().setSelectAllOnFocus(true);
				
				
				moslashishlar_royhati.put(peshin.getKey(),peshin);
				prefScr.addPreference(peshin);
			}
			
			{//asr
				EditTextPreference asr=new CustomEditTextPreference(act);
				asr.setTitle(act.getResources().getString(R.string.Asr));
				asr.setDialogTitle(asr.getTitle());
				asr.setKey("MoslashAsr");
				asr.setDefaultValue("0");
				asr.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
				asr.getEditText().setKeyListener(digitsKeyListener);
				asr.getEditText().setSelectAllOnFocus(true);
				moslashishlar_royhati.put(asr.getKey(),asr);
				prefScr.addPreference(asr);
			}

			{//shom
				EditTextPreference shom=new CustomEditTextPreference(act);
				shom.setTitle(act.getResources().getString(R.string.Shom));
				shom.setDialogTitle(shom.getTitle());
				shom.setKey("MoslashShom");
				shom.setDefaultValue("0");
				shom.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
				shom.getEditText().setKeyListener(digitsKeyListener);
				shom.getEditText().setSelectAllOnFocus(true);
				moslashishlar_royhati.put(shom.getKey(),shom);
				prefScr.addPreference(shom);
			}
			
			{//xufton
				EditTextPreference xufton=new CustomEditTextPreference(act);
				xufton.setTitle(act.getResources().getString(R.string.Xufton));
				xufton.setDialogTitle(xufton.getTitle());
				xufton.setKey("MoslashXufton");
				xufton.setDefaultValue("0");
				xufton.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
				xufton.getEditText().setKeyListener(digitsKeyListener);
				xufton.getEditText().setSelectAllOnFocus(true);
				moslashishlar_royhati.put(xufton.getKey(),xufton);
				prefScr.addPreference(xufton);
			}
		}
		
		//Parollar
		{
			PreferenceCategory passCat=new PreferenceCategory(act);
			passCat.setTitle(act.getResources().getString(R.string.Parollar));
			prefScr.addPreference(passCat);
			
			//Qazo sahifasi paroli
				{
					// Numeric input is shown masked in the dialog. The summary shows one asterisk
					// per stored character, not the digits.
					qazoPassw=new CustomEditTextPreference(act);
					qazoPassw.setTitle(act.getResources().getString(R.string.QazoSahifasiParoli));
					qazoPassw.setDialogTitle(qazoPassw.getTitle());
					qazoPassw.setKey("QazoSahifasiParoli");
					qazoPassw.setDefaultValue("");
					qazoPassw.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
					qazoPassw.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
					prefScr.addPreference(qazoPassw);
				}
		}
		
		setPreferenceScreen(prefScr);
		// The listener fires on every commit to these prefs, including the commits made by the
		// location and language dialogs in this class.
		prefs = this.getPreferenceScreen().getSharedPreferences();
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Shows the title alone while mSubTitle is null; otherwise the result is "Title (Sub)".
	 * mSubTitle is not assigned anywhere in this class.
	 */
	private void setFragmentTitle() 
	{
		comm.setFragmentTitle(mTitle + (mSubTitle==null?"":" ("+mSubTitle+")"));
	}
		
	@Override
	public void onStart() 
	{
		super.onStart();
		// Starts the polling loop that turns isDirty into a MyApp.updateSettings call.
		handler.postDelayed(updateTask, 200L);
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
        handler.removeCallbacks(updateTask);
	}

	@Override
	public void onDestroy() 
	{
		// Removes the listener that onCreate registered, so commits made after destruction no
		// longer reach this fragment.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Turns a raw offset in milliseconds into hours with optional minutes. For example, 19800000
	 * gives 330 minutes, so the result is "5:30"; -18000000 gives 300 minutes with m=0, so the
	 * result is "-5"; 0 gives "0". Leftover seconds are dropped by integer division.
	 */
	private static String gmtOffset(int rawOffset)
	{
		String sign=rawOffset<0?"-":"";
		int minutes=Math.abs(rawOffset)/60000;
		int m=minutes%60;
		return sign+(minutes/60)+(m==0?"":String.format(":%02d",m));
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Resets the host title each time this page resumes, because the host shows one title
		// shared by all pages.
		setFragmentTitle();
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// ActivityFragmentCommunication.
		comm = (ActivityFragmentCommunication) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(act.getResources().getColor(R.color.pale_green));

		// Posting queues showSummaries on the view's message queue, so it runs after onCreateView
		// has returned the view.
		view.post(new Runnable()
		{
			@Override
			public void run()
			{
				showSummaries();
			}
		});
		return view;
	}

	/**
	 * Fills in every summary once. Keys that have no stored value fall back to the defaults coded
	 * in setSummary.
	 */
	private void showSummaries() {
		setSummary(prefs, "Uslub");
		setSummary(prefs, "Mazhab");
		setSummary(prefs, "YuqoriKenglikMoslashishi");
		
		setSummary(prefs, "MoslashBomdod");
		setSummary(prefs, "MoslashPeshin");
		setSummary(prefs, "MoslashAsr");
		setSummary(prefs, "MoslashShom");
		setSummary(prefs, "MoslashXufton");
		
		setSummary(prefs, "EslatishBomdod");
		setSummary(prefs, "EslatishPeshin");
		setSummary(prefs, "EslatishAsr");
		setSummary(prefs, "EslatishShom");
		setSummary(prefs, "EslatishXufton");
		setSummary(prefs, "EslatishQazo");
		
		setSummary(prefs, "Lokatsiya");
		setSummary(prefs, "HijriyKunMoslashishi");
		setSummary(prefs, "Til");
		setSummary(prefs, "QazoSahifasiParoli");
	}

	/**
	 * Order matters: the summary is refreshed first, then the value is stringified and saved to
	 * the database, then the flag is raised for the polling task. Keys with no summary branch,
	 * such as Kenglik or Shahar, are still saved and still raise the flag.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
	{
		setSummary(prefs, key);
		
		sql.SozlamalarniSaqla(new Tuzilma(key, String.valueOf(prefs.getAll().get(key))),true);
		isDirty=true;
	}

	/**
	 * Chooses a branch by key and ignores any key that no branch matches. In the enum branches, a
	 * stored string that is not a constant name makes valueOf throw IllegalArgumentException.
	 */
	private void setSummary(SharedPreferences prefs,String key)
	{
		if (key.equals("Uslub")) {
			uslub.setSummary(HisoblashUsullari.valueOf(prefs.getString(key, HisoblashUsullari.defValue.name())).toString());
		} else if (key.equals("Mazhab")) {
			// Mazhab uses toString2 for its summary, while its dialog entries were built from
			// toString.
			mazhab.setSummary(YuridikUslublar.valueOf(prefs.getString(key, YuridikUslublar.defValue.name())).toString2());
		} else if (key.equals("YuqoriKenglikMoslashishi")) {
			yuqoriKenlik.setSummary(YuqoriKengliklardagiMoslashishlar.valueOf(
					prefs.getString(key, YuqoriKengliklardagiMoslashishlar.defValue.name())).toString());
		} 
		
		//namoz vaqtlarini moslashtirish
		else if (key.equals("MoslashBomdod") || key.equals("MoslashPeshin")
				|| key.equals("MoslashAsr") || key.equals("MoslashShom")
				|| key.equals("MoslashXufton")) {
			// The stored minutes are shown with a unit word; for example, "-5" becomes "-5"
			// followed by the Daqiqa string.
			moslashishlar_royhati.get(key).setSummary(prefs.getString(key, "0") + " " +act.getResources().getString(R.string.Daqiqa));
		} 
		//eslatmalar
		else if (key.contains("EslatishBomdod")
				|| key.contains("EslatishPeshin") || key.contains("EslatishAsr")
				|| key.contains("EslatishShom") || key.contains("EslatishXufton") || key.contains("EslatishQazo")) {
			String itmKey="EslatishBomdod";
			if(key.contains("EslatishBomdod")){
				itmKey="EslatishBomdod";
			}
			else if(key.contains("EslatishPeshin")){
				itmKey="EslatishPeshin";
			}
			else if(key.contains("EslatishAsr")){
				itmKey="EslatishAsr";
			}
			else if(key.contains("EslatishShom")){
				itmKey="EslatishShom";
			}
			else if(key.contains("EslatishXufton")){
				itmKey="EslatishXufton";
			}
			else if(key.contains("EslatishQazo")){
				itmKey="EslatishQazo";
			}
			
			EditTextPreferenceSummaryCheckBox view=eslatmalar_royhati.get(itmKey);
			
			// The summary shows the minutes stored under base key + Eslatma, with "0" when that
			// key is absent.
			view.setSummary(prefs.getString(itmKey.concat("Eslatma"), "0")+" "+act.getResources().getString(R.string.DaqiqaQoshish));
			
			String eslatish_key=itmKey;
			// A missing base key counts as checked; any stored string other than "true" unchecks
			// the box.
			view.setChecked(prefs.getString(eslatish_key, "true").equals("true"));
			// The sound index stored under base key + EslatmaMusiqa goes through parseInt, so it
			// must be an integer string.
			view.setMp3(Integer.parseInt(prefs.getString(itmKey.concat("EslatmaMusiqa"), "0")));
			view.setTakroriyEslatsin(prefs.getString(itmKey.concat("TakroriyEslatma"), "true").equals("true"));
		} 
		//lokatsiya
		else if (key.equals("Lokatsiya")) {
			// Built from four other keys plus the device's default time zone, with the zone's
			// display name given in the app language. For a +5:00 zone the last line reads "(GMT
			// 5) " followed by the zone name.
			lokatsiya.setSummary(
					act.getResources().getString(R.string.Kenglik)+": "+prefs.getString("Kenglik", "0")+", "+
					act.getResources().getString(R.string.Uzunlik)+": "+prefs.getString("Uzunlik", "0")+"\n"+
					act.getResources().getString(R.string.JoyShahar)+": "+prefs.getString("Shahar", "")+", "+
							prefs.getString("Mamlakat", "")+"\n"+
					act.getResources().getString(R.string.VaqtMintaqasi)+": "+String.format("(GMT %s) %s",gmtOffset(TimeZone.getDefault().getRawOffset()),TimeZone.getDefault().getDisplayName(new Locale(MyApp.getLanguage())))
							);
			
		} 
		else if(key.equals("HijriyKunMoslashishi")){
			// Shows the stored value, for example "1", rather than the "+1" label chosen in the
			// dialog.
			hijriyKun.setSummary(prefs.getString("HijriyKunMoslashishi", "0"));
		}
		//til
		else if(key.equals("Til")){
			// The same index picks the name from TillarNomi and the icon from MyApp.FLAG_ICONS, so
			// both must have an entry at that position. The default is "1".
			int idx=Integer.valueOf(prefs.getString("Til", "1"));
			til.setSummary(act.getResources().getStringArray(R.array.TillarNomi)[idx]);
			til.setSummaryIcon(MyApp.FLAG_ICONS[idx]);
		}
		else if(key.equals("QazoSahifasiParoli")){
			String pasw=prefs.getString("QazoSahifasiParoli", "");
			String passPres="";
			for (int i = 0; i < pasw.length(); i++) {
				// For example, "1234" is shown as "****".
				passPres+="*";
			}
			qazoPassw.setSummary(passPres);
		}
	}

	/**
	 * Builds a new location dialog on each click. The coordinate, city and country fields are read
	 * back by id in the OK handler.
	 */
	private class LocationOnClickListener implements
			Preference.OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {

			CustomDialog joyniAniqlash = new CustomDialog(act, 
					new String[] { act.getString(R.string.BekorQil), act.getString(R.string.OK) }, 
					new CustomDialog.OnButtonClick() {
						@Override
						public void buttonClick(CustomDialog dialog, int iindex) {
							// Button index 1 is the second label (OK). Index 0 only dismisses the
							// dialog.
							if(iindex==1){
								EditText shahar=(EditText)dialog.findViewById(R.id.Shahar);
								TextView mamlakat=(TextView)dialog.findViewById(R.id.Mamlakat);
								
								EditText kenglik=(EditText)dialog.findViewById(R.id.KenglikQator);
								EditText uzunlik=(EditText)dialog.findViewById(R.id.UzunlikQator);
								AutoCompleteTextView view=(AutoCompleteTextView)dialog.findViewById(R.id.viloyat);
								
								SharedPreferences.Editor editor=prefs.edit();
								
								// The typed text is stored as-is, with no numeric check here.
								editor.putString("Kenglik", kenglik.getText().toString());
								editor.putString("Uzunlik", uzunlik.getText().toString());
								editor.putString("Shahar", shahar.getText().toString());
								editor.putString("Mamlakat", mamlakat.getText().toString());
								// The English names travel in the view tags. String.valueOf turns
								// a null tag into the text "null".
								editor.putString("Shahar_English", String.valueOf(shahar.getTag()));
								editor.putString("Mamlakat_English", String.valueOf(mamlakat.getTag()));
								
								try
								{
									// A latitude above 48 selects YaqinNormalKenglik, so 55.7
									// selects it, while 41.3 or -50 selects Qollama. Text that
									// does not parse throws, the exception is caught, and the key
									// is left unchanged.
									if(Double.valueOf(kenglik.getText().toString())>48)
										editor.putString("YuqoriKenglikMoslashishi", YuqoriKengliklardagiMoslashishlar.YaqinNormalKenglik.name());
									else{
										editor.putString("YuqoriKenglikMoslashishi", YuqoriKengliklardagiMoslashishlar.Qollama.name());
									}
								}
								catch(Exception ex){
									ex.printStackTrace();
								}
								
								// Receives the same editor before commit, so anything it puts
								// through that editor is written in the same commit.
								MyApp.autoFindCalculationMethod(String.valueOf(mamlakat.getTag())
										,null,editor);
								
								// The commit fires onSharedPreferenceChanged for each changed key.
								// Lokatsiya itself is not written, so its summary is refreshed
								// explicitly right after.
								editor.commit();
								setSummary(prefs, "Lokatsiya");
							}
							dialog.dismiss();
						}
					});

			
			// The dialog's starting values come from the database snapshot rather than from prefs.
			final Tuzilma sozlamalar = sql.SozlamalarniOl();
			final TableRow.LayoutParams param_2span=new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,2);
			
			//avtomat
			final TableRow row1=new TableRow(act);
			final TableRow row1_text=new TableRow(act);
			
			TextView shaharTextAuto=new TextView(act);
			
			{//set title
				shaharTextAuto.setTextAppearance(act, R.style.textAppearanceMedium);
				shaharTextAuto.setText(act.getString(R.string.JoyShahar));
			}
			
			final AutoCompleteTextView shaharAuto=new AutoCompleteTextView(act);
			{
				shaharAuto.setId(R.id.viloyat);
				shaharAuto.setTextAppearance(act, R.style.textAppearanceMedium);
				shaharAuto.setGravity(Gravity.CENTER_VERTICAL);
				shaharAuto.setSelectAllOnFocus(true);
				shaharAuto.setText(String.valueOf(sozlamalar.get("Shahar")));
				
				// When the field gains focus, the current text is saved in the tag; when it loses
				// focus, that text is restored. Half-typed text therefore reverts unless a
				// suggestion is chosen, which updates the tag.
				shaharAuto.setOnFocusChangeListener(new View.OnFocusChangeListener() 
				{
					@Override
					public void onFocusChange(View v, boolean hasFocus) 
					{
						if(hasFocus)//gain focused
							v.setTag(((EditText)v).getText().toString());
						else//lost focus
							((EditText)v).setText(v.getTag().toString());
					}
				});
			}
			
			final CityAutoCompleteAdapter cityAdapter = new CityAutoCompleteAdapter(act,android.R.layout.simple_dropdown_item_1line);
			shaharAuto.setAdapter(cityAdapter);
			
			row1.addView(shaharTextAuto);
			row1_text.addView(shaharAuto);
			
			shaharTextAuto.setLayoutParams(param_2span);
			shaharAuto.setLayoutParams(param_2span);
			
			joyniAniqlash.addCustomView(row1);
			joyniAniqlash.addCustomView(row1_text);
			
			//shahar
			TableRow row1_1=new TableRow(act);
			row1_1.setVisibility(View.GONE);
			TextView shaharText=new TextView(act);
			
			{//set title
				shaharText.setTextAppearance(act, R.style.textAppearanceMedium);
				shaharText.setText(act.getString(R.string.JoyShahar));
			}
			
			final EditText shahar=new EditText(act);
			{
				shahar.setId(R.id.Shahar);
				shahar.setTextAppearance(act, R.style.textAppearanceMedium);
				shahar.setGravity(Gravity.CENTER_VERTICAL);
				shahar.setSelectAllOnFocus(true);
				shahar.setText(String.valueOf(sozlamalar.get("Shahar")));
				shahar.setTag(String.valueOf(sozlamalar.get("Shahar_English")));
			}			
			
			row1_1.addView(shaharText);
			row1_1.addView(shahar);
			
			joyniAniqlash.addCustomView(row1_1);
			
			//mamlakat
			TableRow row1_2=new TableRow(act);
			row1_2.setVisibility(View.GONE);
			
			TextView mamlakatText=new TextView(act);
			{//title
				mamlakatText.setTextAppearance(act, R.style.textAppearanceMedium);
				mamlakatText.setText(act.getString(R.string.JoyMamlakar));
			}
			
			final TextView mamlakat=new TextView(act);
			{
				mamlakat.setId(R.id.Mamlakat);
				mamlakat.setTextAppearance(act, R.style.textAppearanceMedium);
				mamlakat.setGravity(Gravity.CENTER_VERTICAL);
				mamlakat.setSelectAllOnFocus(true);
				mamlakat.setText(String.valueOf(sozlamalar.get("Mamlakat")));
				mamlakat.setTag(String.valueOf(sozlamalar.get("Mamlakat_English")));
			}			
			
			row1_2.addView(mamlakatText);
			row1_2.addView(mamlakat);
			
			joyniAniqlash.addCustomView(row1_2);
			
			//kenglik
			DigitsKeyListener digitsKeyListener=new DigitsKeyListener(true,true);
			TableRow row2=new TableRow(act);
			TextView kenglikText=new TextView(act);
			
			{//title
				kenglikText.setTextAppearance(act, R.style.textAppearanceMedium);
				kenglikText.setText(act.getString(R.string.Kenglik));
			}
			
			final EditText kenglik=new EditText(act);
			{
				kenglik.setId(R.id.KenglikQator);
				kenglik.setTextAppearance(act, R.style.textAppearanceMedium);
				kenglik.setGravity(Gravity.CENTER_VERTICAL);
				kenglik.setSelectAllOnFocus(true);
				kenglik.setText(String.valueOf(sozlamalar.get("Kenglik")));
				kenglik.setKeyListener(digitsKeyListener);
			}			
			
			row2.addView(kenglikText);
			row2.addView(kenglik);
			
			joyniAniqlash.addCustomView(row2);
			
			//uzunlik
			TableRow row3=new TableRow(act);
			TextView uzunlikText=new TextView(act);
			{//title
				uzunlikText.setTextAppearance(act, R.style.textAppearanceMedium);
				uzunlikText.setText(act.getString(R.string.Uzunlik));
			}
			
			final EditText uzunlik=new EditText(act);
			{
				uzunlik.setId(R.id.UzunlikQator);
				uzunlik.setTextAppearance(act, R.style.textAppearanceMedium);
				uzunlik.setGravity(Gravity.CENTER_VERTICAL);
				uzunlik.setSelectAllOnFocus(true);
				uzunlik.setText(String.valueOf(sozlamalar.get("Uzunlik")));
				uzunlik.setKeyListener(digitsKeyListener);
			}			
			
			row3.addView(uzunlikText);
			row3.addView(uzunlik);
			
			joyniAniqlash.addCustomView(row3);
			
			//button avtomat aniqlash 
			TableRow row4=new TableRow(act);
			final Button avtomat=new Button(act);
				
			avtomat.setText(act.getString(R.string.AvtomatAniqla));
			avtomat.setLayoutParams(param_2span);
							
			row4.addView(avtomat);
			joyniAniqlash.addCustomView(row4);
			
			// Looks up the chosen city's reference in the app language to fill names and
			// coordinates, then looks it up again in English. The English address's coordinates
			// are reverse-geocoded to get the English locality stored in the city field's tag. If
			// the first lookup returns null, the visible fields keep their old values.
			shaharAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id)
				{
					CityRef cityRef = cityAdapter.getItem(position);
					final MyGeoCoder geoCoder = new MyGeoCoder();

					//get coordinates of selected city
					Address address = geoCoder.getLocationByCityRef(cityRef.ref, MyApp.getLanguage());
					if (address != null)
					{
						shaharAuto.setText(address.getLocality() + ", " + address.getCountryName());
						shahar.setText(address.getLocality());
						mamlakat.setText(address.getCountryName());
						mamlakat.setTag(address.getCountryCode());
						kenglik.setText(String.valueOf(address.getLatitude()));
						uzunlik.setText(String.valueOf(address.getLongitude()));
					}

					Address addressEnglish = geoCoder.getLocationByCityRef(cityRef.ref, "en");
					MyGeoCoder coder = new MyGeoCoder();
					Address addressByLatLng = addressEnglish == null ? null : coder.getLocationInfo(getActivity(),
							addressEnglish.getLatitude(), addressEnglish.getLongitude(), "en");
					if (addressByLatLng != null)
						shahar.setTag(addressByLatLng.getLocality());
					
					// Records the chosen text as the confirmed value that the focus listener
					// restores.
					shaharAuto.setTag(shaharAuto.getText().toString());
				}

			});
			
			avtomat.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					// Fills the coordinates from the fix, then reverse-geocodes them. If no
					// address is found, the names and country tag are cleared so they do not
					// describe an older place.
					JoyniAniqlagich.LocationResult aniqlanganJoy=new JoyniAniqlagich.LocationResult() {
						
						@Override
						public void gotLocation(Location location) {
							
							kenglik.setText(String.valueOf(location.getLatitude()));
							uzunlik.setText(String.valueOf(location.getLongitude()));
							
							MyGeoCoder coder=new MyGeoCoder();
							Address address=coder.getLocationInfo(getActivity(), location.getLatitude(), location.getLongitude(), MyApp.getLanguage());
							if(address!=null){
								shaharAuto.setText(address.getLocality()+", "+address.getCountryName());
								shahar.setText(address.getLocality());
								mamlakat.setText(address.getCountryName());
								mamlakat.setTag(address.getCountryCode());
							}
							else{
								shaharAuto.setText("");
								shahar.setText("");
								mamlakat.setText("");
								mamlakat.setTag("");
							}
							
							Address addressEnglish=coder.getLocationInfo(getActivity(), location.getLatitude(), location.getLongitude(),"en");
							if(addressEnglish!=null){
								shahar.setTag(addressEnglish.getLocality());
							}
						}
					};								
					LocationManager service = (LocationManager)act.getSystemService(Context.LOCATION_SERVICE);
					// When the GPS provider is off, only the enable-GPS dialog is shown and no
					// lookup starts. Otherwise JoyniAniqlagich delivers the fix to the callback
					// above.
					boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

					// Check if enabled and if not ask the user to enable GPS
					if (!enabled) 
					{
						EnableGPSDialog.showEnalbeGPSDialog(SahifaSozlash.this.getActivity(), SahifaSozlash.this);
					}
					else
					{
						JoyniAniqlagich ja=new JoyniAniqlagich();
						
						ja.init(act, aniqlanganJoy);
					}
				}
				
			});
			
			joyniAniqlash.setTitle(act.getString(R.string.Lokatsiya));
			joyniAniqlash.show();
			return true;
		}
	}
	
	/**
	 * The selected row index is stored under Til and also picks the locale code from the Tillar
	 * array. The language is set before the commit, and comm.refresh runs after the summary
	 * update.
	 */
	private class LanguageOnClickListener implements
		Preference.OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			
			CustomDialog dialog=new CustomDialog(act,
					new String[] { act.getString(R.string.BekorQil)},
				 new CustomDialog.OnButtonClick() {
					
					@Override
					public void buttonClick(CustomDialog dialog, int iindex) {
						dialog.dismiss();
						
					}
				});
			dialog.setTitle(act.getResources().getString(R.string.Til));
			
			dialog.setAdapter(new MenuListAdapter(act,
					act.getResources().getStringArray(R.array.TillarNomi), null,
					MyApp.FLAG_ICONS), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences.Editor editor=prefs.edit();
							editor.putString("Til", String.valueOf(which));
							MyApp.setLanguage(act.getResources().getStringArray(R.array.Tillar)[which]);
							editor.commit();
							setSummary(prefs, "Til");
							comm.refresh();
						}
					});
			dialog.show();
			return true;
		}
	}
	
	/**
	 * Keeps suggestions in its own mData list instead of ArrayAdapter's storage, which is why
	 * getCount and getItem are overridden to read mData.
	 */
	public class CityAutoCompleteAdapter extends ArrayAdapter<CityRef>
			implements Filterable
	{
		private List<CityRef> mData = new ArrayList<CityRef>();

		public CityAutoCompleteAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public CityRef getItem(int index) {
			return mData.get(index);
		}

		@Override
		public Filter getFilter() {
			Filter myFilter = new Filter()
			{
				// Android runs this on a filter worker thread. A null constraint returns results
				// with null values and count 0; a failed lookup is logged and yields an empty
				// list.
				@Override
				protected FilterResults performFiltering(CharSequence constraint)
				{
					FilterResults filterResults = new FilterResults();
					if (constraint != null)
					{
						MyGeoCoder geoCoder = new MyGeoCoder();
						List<CityRef> found = new ArrayList<CityRef>();
						try
						{
							found = geoCoder.autoCompleteCitiesByName(constraint.toString());
						}
						catch (Exception ex)
						{
							Log.e("myException", String.valueOf(ex.getMessage()), ex);
						}

						// Assign the data to the FilterResults
						filterResults.values = found;
						filterResults.count = found.size();
					}
					return filterResults;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence contraint, FilterResults results)
				{
					// mData is replaced only when results carry values, so a null constraint keeps
					// the previous suggestions. The dropdown is then notified as changed when
					// results were found, or invalidated when none were.
					if (results != null && results.values != null)
						mData = (List<CityRef>) results.values;
					if (results != null && results.count > 0)
					{
						notifyDataSetChanged();
					}
					else
					{
						notifyDataSetInvalidated();
					}
				}
			};
			return myFilter;
		}
	}
	
	private class EslatmaOnClickListener implements
		Preference.OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Returning false leaves the click to the preference's default handling.
			return false;
		}
	}
	
	/**
	 * IViewPagerChild callbacks; this page does nothing when activated or moved past.
	 */
	@Override
	public void onActivate() {
		
	}

	@Override
	public void onNextPage() {
		
	}

}
