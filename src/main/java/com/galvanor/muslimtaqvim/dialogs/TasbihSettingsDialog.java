/*
 * Lets the user set tasbih volume and zoom on two SeekBars, starting from stored values with 50 as
 * the default. Volume is written to the settings store on every progress change, so it is kept
 * even if the dialog is cancelled. Zoom stays in the zoom field until OK saves both values and
 * calls OnSettingsChanged.onChange(true).
 */
package com.galvanor.muslimtaqvim.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;

/**
 * Tasbeh sozlamalarini o'rnatish  dialogi sinifi.
 */
public class TasbihSettingsDialog extends AlertDialog {
	private UserInfosDatabase sql;
	SeekBar sZoom;
	SeekBar sVolume;
	/**
	 * These hold the latest slider values, shared between the change listeners and the OK handler.
	 */
	int zoom;
	int volume;
	Context context;
	OnSettingsChanged onSettingsChanged;


	public TasbihSettingsDialog(Context context, OnSettingsChanged onSettingsChanged)
	{
		super(context);
		this.context = context;
		this.onSettingsChanged=onSettingsChanged;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init(context);
	}

	private void init(Context ctx)
	{
		setContentView(R.layout.tasbih_settings_dialog);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							   | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		this.context=ctx;
		sql=new UserInfosDatabase(context);
		sZoom=(SeekBar) findViewById(R.id.seekbar_zoom);
		sVolume=(SeekBar) findViewById(R.id.seekbar_volume);

		sql.SozlamalarniOl();
		volume=Integer.parseInt(sql.SozlamalarniOl().get("TASBIH_OVOZI","50").toString());
		zoom=Integer.parseInt(sql.SozlamalarniOl().get("TASBIH_MASHTABI","50").toString());

		// Progress is set before the listener is attached, so restoring the stored volume does not
		// trigger a save.
		sVolume.setProgress(volume);
		sVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser)
			{
				// fromUser is not checked: any change, such as a drag from 50 to 70, saves 70 at
				// once.
				volume=progress;
				sql.SozlamalarniSaqla(new Tuzilma("TASBIH_OVOZI",progress),true);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{}
		});

		// Zoom is only tracked here and reaches storage only through OK.
		sZoom.setProgress(zoom);
		sZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser)
			{
				zoom=progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{}
		});

		findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Cancel leaves the stored zoom unchanged, but volume changes saved during
				// dragging remain.
				dismiss();
			}
		});

		findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				sql.SozlamalarniSaqla(new Tuzilma("TASBIH_OVOZI",volume),true);
				sql.SozlamalarniSaqla(new Tuzilma("TASBIH_MASHTABI",zoom),true);
				onSettingsChanged.onChange(true);
				dismiss();
			}
		});

	}

	public interface OnSettingsChanged{
		void onChange(boolean isChanged);
	}
}
