/*
 * Language selection page that marks the radio button matching the stored language index. When the
 * user picks another language, it saves the new index to the database and to default shared
 * preferences, then sends command 777 to the host activity. The activity reference comes from
 * onAttach, and the left button is hidden each time the page resumes.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IViewPagerChild;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;

public class SahifaTilTanlash extends TrackerFragment implements
		IViewPagerChild {

	private boolean pageLoaded = false;
	ActivityFragmentCommunication comm;
	UserInfosDatabase sql;
	SharedPreferences prefs;
	ViewGroup fragment;
	RadioGroup radioGroup;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		MyApp.setLanguage();
		
		sql = new UserInfosDatabase(getActivity());
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		fragment = (ViewGroup) inflater.inflate(
				R.layout.reg_fragment_language_select, container, false);
		
		radioGroup = (RadioGroup) fragment.findViewById(R.id.lang_radio_group);
		Object lang = sql.SozlamalarniOl().get("Til");
		
		// A missing "Til" setting selects the first flag; otherwise the stored value is parsed as
		// an index into FLAG_IDS, so "2" checks FLAG_IDS[2].
		int flagId = lang == null ? MyApp.FLAG_IDS[0] : MyApp.FLAG_IDS[Integer.valueOf(lang.toString())];
		// The saved choice is checked before the listener is attached, so restoring it does not
		// trigger a save.
		radioGroup.check(flagId);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for(int i=0; i<MyApp.FLAG_ICONS.length; i++)
					if( MyApp.FLAG_IDS[i] == checkedId )
					{
						// The value saved is the array position i, not the view id, so it matches
						// the index read back when the page is rebuilt.
						sql.SozlamalarniSaqla(new Tuzilma("Til", Integer.valueOf(i)), true);
						prefs.edit().putString("Til", String.valueOf(i)).commit();
						comm.processCommand(777,null);
						break;
					}
				
			}
		});
		
		pageLoaded = true;
		return fragment;
		
	}

	@Override
	public void onResume() {
		super.onResume();
		comm.setViewVisible(R.id.leftButton, false);
	}

	@Override
	public void onActivate() {
	}

	@Override
	public void onNextPage() {
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		comm = (ActivityFragmentCommunication) activity;
	}
}
