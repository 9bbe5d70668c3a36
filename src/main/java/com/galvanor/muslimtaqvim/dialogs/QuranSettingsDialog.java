/*
 * Shows the Quran reading settings in a dialog. init reads the stored Tuzilma from
 * UserInfosDatabase and fills the page-version and font spinners, font size, repeat mode and
 * repeat count. Changing the font spinner re-runs updateArabicTextFont, so the sample Arabic text
 * previews the chosen typeface. OK fills empty fields with the same defaults init uses, writes
 * each value back under the keys init reads, calls OnSettingsChanged.onChange(true) and closes.
 * Cancel closes without saving.
 */
package com.galvanor.muslimtaqvim.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.ext.ArabicUtilities;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;

import java.util.Arrays;

public class QuranSettingsDialog extends AlertDialog {


	private Spinner  qQuronSahifasiVersiyasi;
	private Spinner  qShrift;
	private EditText qShriftOlchami;
	private TextView qArabchaMatn;
	private RadioGroup qTakrorlashlar;
	private EditText qTakrorlashlarSoni;
	private UserInfosDatabase sql;
	private OnSettingsChanged onSettingsChanged;
	private Context context;


	/**
	 * Only keeps the context and callback; the views are built later in onCreate, once the dialog
	 * has a window for setContentView and findViewById.
	 */
	public QuranSettingsDialog(Context context, OnSettingsChanged onSettingsChanged)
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
		setContentView(R.layout.quran_settings_dialog);
		// Clearing these window flags lets the EditTexts in this layout take focus and show the
		// soft keyboard.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							   | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		this.context=ctx;
		sql=new UserInfosDatabase(context);

		Tuzilma sozlamalar =sql.SozlamalarniOl();
		// The page version is stored as the spinner position that OK saves, so it goes straight to
		// setSelection.
		int sahifaVersiyasi=Integer.valueOf(sozlamalar.get("QURON_SAHIFASI_VERSIYASI",String.valueOf(MyApp
																										.DEFAULT_QURAN_SAHIFA)).toString());
		//region ACRs
		qQuronSahifasiVersiyasi=(Spinner) findViewById(R.id.quron_sahifasi_versiyasi);
		qQuronSahifasiVersiyasi.setSelection(sahifaVersiyasi);

		qShrift=(Spinner) findViewById(R.id.shrift);
		qShrift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent,View view,int position,long id)
			{
				updateArabicTextFont();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{}
		});

		qShriftOlchami=(EditText) findViewById(R.id.shrift_olchami);
		qArabchaMatn=(TextView) findViewById(R.id.arabic_text);

		qTakrorlashlar=(RadioGroup) findViewById(R.id.takrorlashlar);
		qTakrorlashlarSoni=(EditText) findViewById(R.id.takrorlashlar_soni);
		//endregion ACRs


		//region Settings
		String shrift = sozlamalar.get("QURAN_FONT",MyApp.QURAN_FONTS[0]).toString();
		qShrift.setAdapter(new ArrayAdapter(context,R.layout.custom_spinner,MyApp.QURAN_FONTS));
		qShrift.setSelection(Arrays.asList(MyApp.QURAN_FONTS).indexOf(shrift));

		String shriftOlchami = sozlamalar.get("QURAN_FONT_SIZE","2").toString();
		qShriftOlchami.setText(shriftOlchami);
		// Font size accepts unsigned decimals such as 1.5, so it is saved as the typed text rather
		// than parsed.
		DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false,true);
		qShriftOlchami.setKeyListener(digitsKeyListener);
		qShriftOlchami.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

		int takrorlashlar =
			Integer.parseInt(sozlamalar.get("QURAN_RECITATION_REPEAT","0").toString());
		// The saved repeat value is the position of the checked button in
		// QURAN_RECITAION_REPEAT_IDS, and OK stores -1 when no id matches. Mapping -1 to 0 keeps
		// the array index valid and reopens with the first option checked.
		if(takrorlashlar==-1)
			takrorlashlar=0;
		qTakrorlashlar.check(MyApp.QURAN_RECITAION_REPEAT_IDS[takrorlashlar]);

		String takrorlashlarSoni = sozlamalar.get("QURAN_RECITATION_REPEAT_COUNT","0").toString();
		qTakrorlashlarSoni.setText(takrorlashlarSoni);
		// Repeat count allows only unsigned whole numbers.
		DigitsKeyListener intKeyListener = new DigitsKeyListener(false,false);
		qTakrorlashlarSoni.setKeyListener(intKeyListener);
		qTakrorlashlarSoni.setInputType(InputType.TYPE_CLASS_NUMBER);
		//endregion Settings

		//region Events
		findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Empty fields fall back to the defaults init uses for missing keys: "2" for size
				// and "0" for count.
				if(qShriftOlchami.getText().toString().isEmpty())
				{
					qShriftOlchami.setText(String.valueOf("2"));
				}
				if(qTakrorlashlarSoni.getText().toString().isEmpty())
					qTakrorlashlarSoni.setText("0");
				Tuzilma sozlamalar=new Tuzilma();
				sozlamalar.put("QURAN_FONT",String.valueOf((Object) qShrift.getSelectedItem()));
				sozlamalar.put("QURAN_FONT_SIZE",qShriftOlchami.getText().toString());
				// Stored as a position, not a view id, so that init can index
				// QURAN_RECITAION_REPEAT_IDS with it.
				sozlamalar.put("QURAN_RECITATION_REPEAT",Arrays.asList(MyApp.QURAN_RECITAION_REPEAT_IDS)
					.indexOf(qTakrorlashlar.getCheckedRadioButtonId()));
				sozlamalar.put("QURAN_RECITATION_REPEAT_COUNT",qTakrorlashlarSoni.getText().toString());
				sozlamalar.put("QURON_SAHIFASI_VERSIYASI",(int) qQuronSahifasiVersiyasi.getSelectedItemPosition());
				sql.SozlamalarniSaqla(sozlamalar,true);
				onSettingsChanged.onChange(true);
				dismiss();
			}
		});

		//endregion Events

		qArabchaMatn.setText(ArabicUtilities.reshapeSentence(qArabchaMatn.getText()
														   .toString()));
		updateArabicTextFont();
	}//end init

	/**
	 * "Arial" is taken from the system font families. Any other name is loaded from the app assets
	 * as fonts/ plus that name, so every other listed font must exist there.
	 */
	private void updateArabicTextFont()
	{
		String shrift =qShrift.getSelectedItem().toString();
		Typeface  type;
		if(shrift.equals("Arial"))
			type=Typeface.create(shrift,Typeface.NORMAL);
		else
			type=Typeface.createFromAsset(context.getAssets(),"fonts/"+qShrift.getSelectedItem().toString());
		qArabchaMatn.setTypeface(type);
	}

	/**
	 * Called only from OK, after saving, always with true.
	 */
	public interface OnSettingsChanged{
		void onChange(boolean isChanged);
	}
}
