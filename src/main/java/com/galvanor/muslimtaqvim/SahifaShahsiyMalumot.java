/*
 * Registration pager page that records the user's gender and birth date. When a gender radio
 * button is checked, it saves "0" or "1" under "FoydalanuvchiJinsi" to both the UserInfosDatabase
 * settings and the default SharedPreferences. onCreateView restores the saved value and then sets
 * pageLoaded. onNextPage, called by the pager, saves the picked date under "FoydalanuvchiYoshi" to
 * both stores and sets "ROYHATDAN_OTILDI" to true in the database. The host activity must
 * implement ActivityFragmentCommunication, which onResume and onActivate use to show the left
 * button.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioButton;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IViewPagerChild;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.widget.ToolTipRelativeLayout;
import com.galvanor.muslimtaqvim.widget.ToolTipView;

import java.util.GregorianCalendar;

public class SahifaShahsiyMalumot extends TrackerFragment implements IViewPagerChild, ToolTipView.OnToolTipViewClickedListener {
	UserInfosDatabase sql;
	Button tugilgan_yil;
	RadioButton erkak, ayol;
	SharedPreferences prefs;
	ToolTipRelativeLayout mToolTipFrameLayout;
	DatePicker datePicker;
	private boolean pageLoaded = false;
	Resources res;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyApp.setLanguage();
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.reg_fragment_user_info, container, false);

		mToolTipFrameLayout = (ToolTipRelativeLayout) rootView.findViewById(R.id.activity_main_tooltipframelayout);
		
		res = this.getResources();
		sql = new UserInfosDatabase(getActivity());
		// The settings are read once here and used only to restore the gender choice.
		Tuzilma data = sql.SozlamalarniOl();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		erkak = (RadioButton) rootView.findViewById(R.id.erkak);
		erkak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking the other button of the pair also calls its listener; returning here
				// means only the newly checked button writes.
				if (!isChecked) return;
				String value = "0";
				sql.SozlamalarniSaqla(new Tuzilma("FoydalanuvchiJinsi", value), true);
				// commit writes synchronously, so the value is in SharedPreferences before the
				// listener returns.
				prefs.edit().putString("FoydalanuvchiJinsi", value).commit();
			}
		});
		
		ayol = (RadioButton) rootView.findViewById(R.id.ayol);
		ayol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) return;
				String value = "1";
				sql.SozlamalarniSaqla(new Tuzilma("FoydalanuvchiJinsi", value), true);
				prefs.edit().putString("FoydalanuvchiJinsi", value).commit();
			}
		});
		
		datePicker = (DatePicker)rootView.findViewById(R.id.tugilgan_yil);
		// DatePicker months are zero-based, so the picker opens on 1 February 1990; a saved birth
		// date is not put back into it.
		datePicker.updateDate(1990, 1, 1);

		// The listeners are attached first, so checking erkak here also writes "0" to both stores.
		// The "0" and "1" values are restored; any other value leaves both buttons as the layout
		// sets them.
		if(data.get("FoydalanuvchiJinsi", "0").toString().equals("0")) {
			erkak.setChecked(true);
		} else if(data.get("FoydalanuvchiJinsi", "0").toString().equals("1")) {
			ayol.setChecked(true);
		}

        // Set last, so onNextPage does nothing until datePicker and sql have been assigned.
        pageLoaded = true;
		
		return rootView;
	}

	@Override
	public void onToolTipViewClicked(ToolTipView toolTipView) {

	}
	
	ActivityFragmentCommunication comm;
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // The cast throws ClassCastException if the activity does not implement
	    // ActivityFragmentCommunication.
	    comm = (ActivityFragmentCommunication) activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		comm.setViewVisible(R.id.leftButton, true);
	}


	@Override
	public void onActivate() {
		// comm stays null until onAttach has run, so an earlier call does nothing.
		if(comm != null)
			comm.setViewVisible(R.id.leftButton, true);
	}

	@Override
	public void onNextPage() {
        if(!pageLoaded) return;

        GregorianCalendar tugilgan_kun = new GregorianCalendar();
		// Only year, month and day are set; the time of day keeps the moment the calendar was
		// created, and MyApp.SIMPLE_DATE_FORMAT decides what part reaches the stored text.
		tugilgan_kun.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		if(tugilgan_kun != null) {
            String key = "FoydalanuvchiYoshi";
            String data = MyApp.SIMPLE_DATE_FORMAT.format(tugilgan_kun.getTime());
            sql.SozlamalarniSaqla(new Tuzilma(key, data), true);
            prefs.edit().putString(key, data).commit();
		}
        sql.SozlamalarniSaqla(new Tuzilma("ROYHATDAN_OTILDI", Boolean.valueOf(true)), true);
	}
	
}
