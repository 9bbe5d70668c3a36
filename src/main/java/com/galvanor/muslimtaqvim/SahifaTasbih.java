/*
 * Shows a tasbih counter view whose sound volume and ball size come from stored user settings, and
 * refreshes that view when the device is shaken. The settings are read once when the view is
 * built. They are read again whenever the settings dialog, opened from the right-menu button,
 * reports a change. Accelerometer listening runs from onResume until onStop or onDestroy. The
 * title is pushed to the host activity on every resume through the interface obtained in onAttach.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galvanor.muslimtaqvim.controler.AccelerometerListener;
import com.galvanor.muslimtaqvim.controler.AccelerometerManager;
import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IFragmentRightMenu;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.TasbihSettingsDialog;
import com.galvanor.muslimtaqvim.widget.ITasbeehView;

public class SahifaTasbih extends TrackerFragment implements IFragmentRightMenu, AccelerometerListener {

	private ActivityFragmentCommunication comm;
	private UserInfosDatabase sql;
	private ITasbeehView tasbeeh;
	private View rootView;
	private String mTitle, mSubTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyApp.setLanguage();
		rootView = inflater.inflate(R.layout.fragment_sahifa_tasbeh, container,
				false);

		Context ctx = rootView.getContext();
		tasbeeh = (ITasbeehView) rootView.findViewById(R.id.tasbih);
		sql = new UserInfosDatabase(ctx);
		updateTasbihView();

		mTitle = ctx.getResources().getString(R.string.Tasbih);
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// comm is assigned in onAttach, which runs before onResume, so it is set by the time this
		// is called.
		setFragmentTitle();
		if (AccelerometerManager.isSupported(getActivity())) {
			AccelerometerManager.startListening(this);
		}
	}

	public void onStop() {
		super.onStop();
		// Both onStop and onDestroy check isListening first, so whichever of them runs second does
		// nothing.
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
	}

	private void setFragmentTitle() {
		
		comm.setFragmentTitle(mTitle + (mSubTitle == null ? "" : " (" + mSubTitle + ")"));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		comm = (ActivityFragmentCommunication) activity;
	}

	private void updateTasbihView() {
		// Both settings default to "50" when absent; a stored value that is not an integer makes
		// parseInt throw NumberFormatException.
		int volume = Integer.parseInt(sql.SozlamalarniOl()
				.get("TASBIH_OVOZI", "50").toString());
		int mashtab = Integer.parseInt(sql.SozlamalarniOl()
				.get("TASBIH_MASHTABI", "50").toString());

		// Volume is stored as a percentage and divided by 100, so 50 becomes 0.5f; the scale value
		// is passed to the view as the radius without change.
		tasbeeh.setTasbeehVolume(volume/100f);
		tasbeeh.setBallRadius(mashtab);
	}

	@Override
	public boolean InvalidateRightMenu(ImageButton btn) {
		btn.setImageResource(R.drawable.icon_settings);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TasbihSettingsDialog dialog = new TasbihSettingsDialog(
						getActivity(), new TasbihSettingsDialog.OnSettingsChanged() {
							@Override
							public void onChange(boolean changed) {
								updateTasbihView();
							}
						});
				dialog.show();
			}
		});
		return true;
	}

	public boolean OnBackButtonPressed() {
		return false;
	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}

	@Override
	public void onShake(float force) {
		tasbeeh.refresh();
		Toast.makeText(getActivity(), getString(R.string.TasbehYangilandi), Toast.LENGTH_SHORT).show();
	}
}
