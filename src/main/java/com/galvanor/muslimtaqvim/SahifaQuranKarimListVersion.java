/*
 * Shows the surah list on one page of a two-page flip view and a chosen surah's ayahs on the
 * other, driven by the activity's shared Quran player. Tapping a surah passes its order number to
 * the player and toggles the player's library button. The player's library-state callback flips
 * the pages, and the flip to the ayah page builds a fresh AyahListAdapter for the tapped row. As
 * the player starts each ayah it reports the number, which the adapter highlights and the list
 * scrolls to. Player listeners are registered in onResume and cleared in onPause, and fonts come
 * from stored settings on each load and after the settings dialog.
 */
package com.galvanor.muslimtaqvim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IFragmentRightMenu;
import com.galvanor.muslimtaqvim.controler.SuralarAdapter;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.QuranDatabase;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.QuranSettingsDialog;
import com.galvanor.muslimtaqvim.models.Recitation;
import com.galvanor.muslimtaqvim.util.QuranFileUtils;
import com.galvanor.muslimtaqvim.widget.PageCurlView;
import com.galvanor.muslimtaqvim.widget.QuranMediaPlayer;
import com.galvanor.muslimtaqvim.widget.QuranSurahView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Besides the lifecycle, the fragment supplies the activity's right-menu button and back handling
 * through IFragmentRightMenu; comm must be set in onAttach before onResume uses it.
 */
public class SahifaQuranKarimListVersion extends TrackerFragment implements IFragmentRightMenu {
	
	View rootView;
	Context ctx;
	
	UserInfosDatabase sql;
	String mTitle,mSubTitle,faceName;
	float fontSize;
	
	LinearLayout firstPage,secondPage;
	TextView suraName;
	PageCurlView curlView;
	ListView suraList;
	private ListView ayahList;
	/**
	 * Row of the surah last tapped; it stays null until the first tap, and loadSura reads its name
	 * and order from it.
	 */
	Tuzilma curRow;
	
	ActivityFragmentCommunication comm;
	private Handler handler;
	private Interpolator accelerator = new AccelerateInterpolator();
	private Interpolator decelerator = new DecelerateInterpolator();
	private int flipAnimationDuration = 200;
	
	/**
	 * Order number of the loaded surah; it decides whether list positions are offset by the extra
	 * bismillah row, which every surah except number 1 has at position 0.
	 */
	private int currentSurahNumber;
	
	SuralarAdapter adapter;
	BroadcastReceiver downloadingReceiver;
	QuranSurahView quranView;
	private AyahListAdapter ayahListAdapter;
	
	QuranMediaPlayer mediaPlayer;
	QuranMediaPlayer.OnSelectedRecitationChange selectedRecitationChange;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 MyApp.setLanguage();
		 
		 rootView = inflater.inflate(R.layout.fragment_sahifa_quron_list_version, container, false);
		 ctx = rootView.getContext();
		 sql = new UserInfosDatabase(ctx);
		 mTitle = ctx.getResources().getString(R.string.Quron);
		 
		 curlView = (PageCurlView) rootView.findViewById(R.id.curl_view);
		 firstPage = (LinearLayout) rootView.findViewById(R.id.first_page);
		 secondPage = (LinearLayout) rootView.findViewById(R.id.second_page);	
		 suraName = (TextView) secondPage.findViewById(R.id.sura_name);
		 
		 QuranFileUtils quranFileUtils = new QuranFileUtils(getActivity(),"DOWNLOADING");
		 List<Tuzilma> list = quranFileUtils.getQuranInfos();
		
		 
		 suraList = (ListView) rootView.findViewById(R.id.sura_list);
		 adapter = new SuralarAdapter(ctx, list);
		 suraList.setAdapter(adapter);
		 suraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				curRow = (Tuzilma)parent.getAdapter().getItem(position);
				// SURAH_ORDER is parsed from its text here, while loadSura casts the same value
				// straight to Integer, so the row must hold an Integer under that key.
				int selectedSurah = Integer.parseInt(curRow.get("SURAH_ORDER").toString());
				mediaPlayer.setSelectedSurah(selectedSurah);
				mediaPlayer.toggleLibraryButtton();
			}
		});
		 
		// Created once here but registered only in onResume, so the surah adapter tracks the
		// player's recitation while the fragment is resumed.
		selectedRecitationChange = new QuranMediaPlayer.OnSelectedRecitationChange() {
			
			@Override
			public void onChange(Recitation recitation) {
				adapter.setSelectedRecitaion(recitation);			
			}
		};
		
		 ayahList = (ListView)rootView.findViewById(R.id.ayah_list);
		 ayahList.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Maps a row to an ayah number: for surah 1 position 0 is ayah 1; for others
				// position 0 is the bismillah, so position 3 is ayah 3 and the bismillah row gives
				// 0.
				mediaPlayer.playClickedAyah(position + 1 - ((currentSurahNumber == 1)?0:1));
				
			}
		});
		
		// Posted so it runs after onCreateView returns; at that point ayahListAdapter is still
		// null, so updateQuranSettings only reads the stored font.
		rootView.post(new Runnable() {			
			@Override
			public void run() {
				initializeQuranView();	
				
			}
		});
		
		handler = new Handler();
		
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setFragmentTitle();
		
		// The player lives in the activity's layout and is fetched on every resume, so it is unset
		// until the first onResume.
		mediaPlayer = (QuranMediaPlayer) comm.getView(R.id.quran_player_layout);
		mediaPlayer.preparePlayer();
		mediaPlayer.setOnLibraryButtonStateChanged(new QuranMediaPlayer.OnLibraryButtonStateChanged() {
			@Override
			public void stateChanged(boolean libaryOpened) {
				// With no surah tapped yet, the first row is clicked in code so curRow is set
				// before a flip reaches loadSura.
				if (curRow == null)
					suraList.performItemClick(suraList,0,suraList.getItemIdAtPosition(0));
				// Flips only when page state disagrees with the library state: opened with the
				// ayah page hidden shows it, closed with it shown returns to the list.
				if ((libaryOpened) && (secondPage.getVisibility() == View.GONE))
					flipit();
				else if((!libaryOpened) & (secondPage.getVisibility() == View.VISIBLE))
					flipit();
			}
		});		
		mediaPlayer.setOnStartPlayingAyah(new QuranMediaPlayer.OnStartPlayingAyah() {			
			@Override
			public void onStart(int Ayah) {
				ayahListAdapter.setCurrentAyah(Ayah);
				// Inverse of the click mapping: in surah 2, ayah 5 sits at position 5 because of
				// the bismillah row; in surah 1 it sits at position 4.
				ayahList.smoothScrollToPosition(Ayah - 1 + ((isSuraFatiha(currentSurahNumber))?0:1));
			}
		});	
		mediaPlayer.setOnSelectedRecitationChange(selectedRecitationChange);
		adapter.setSelectedRecitaion(mediaPlayer.getSelectedRecitation());
	}

	@Override
	public void onPause() {
		super.onPause();
		// The player belongs to the activity; it drops this fragment's listeners until onResume
		// registers them again.
		mediaPlayer.setOnLibraryButtonStateChanged(null);
		mediaPlayer.setOnStartPlayingAyah(null);
		mediaPlayer.setOnSelectedRecitationChange(null);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		mediaPlayer.stopPlaying();
	}

	/**
	 * The direction comes from the second page's visibility: sign 1 turns to the ayah page, -1
	 * turns back to the surah list.
	 */
	private void flipit() {
		// Find the two linear layouts 
		LinearLayout visibleList;
		LinearLayout invisibleList;
		final int sign;
		if (secondPage.getVisibility() == View.GONE) {
			invisibleList = secondPage;
			visibleList = firstPage; 
			sign = 1;
		} else {
			visibleList = secondPage;
			invisibleList = firstPage; 
			sign = -1;
		}

		// Animates rotationY in two halves: the visible page turns from 0 to 90 degrees times sign
		// with acceleration, then the hidden page turns from -90 times sign to 0 with
		// deceleration.
		if (Build.VERSION.SDK_INT >= 11) {
			ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visibleList,
					"rotationY", 0f, 90f*sign);
			visToInvis.setDuration(flipAnimationDuration);
			visToInvis.setInterpolator(accelerator);
			final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(
					invisibleList, "rotationY", -90f*sign, 0f);
			invisToVis.setDuration(flipAnimationDuration);
			invisToVis.setInterpolator(decelerator);

			visToInvis.addListener(new AnimatorListenerAdapter() {
				
				private final LinearLayout myvisibleList = visibleList;
							
				@Override
				public void onAnimationEnd(Animator anim) {
					// The second half starts only when the first ends, and the outgoing page is
					// hidden at that moment so the two pages never show together.
					myvisibleList.setVisibility(View.GONE);
					invisToVis.start();
					invisibleList.setVisibility(View.VISIBLE);
				}

			});
			visToInvis.start();
			final int flipSign = sign;
			// The surah is loaded only after a flip towards the ayah page finishes; flipping back
			// leaves the loaded ayahs in place.
			invisToVis.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationEnd(Animator animation) {
					switch(flipSign){
					case 1:
						loadSura();
						break;
					}
				}
			});
		} else {
			// Without the rotation animation the pages swap at once, and loading waits 1000 ms on
			// the handler.
			final int flipSign = sign;
			visibleList.setVisibility(View.GONE);
			invisibleList.setVisibility(View.VISIBLE);
			switch(flipSign){
			case 1:
				handler.postDelayed(new Runnable() {					
					@Override
					public void run() {
						loadSura();						
					}
				}, 1000);
				break;
				
			}
			
		}
	}
	
	public void initializeQuranView(){
		updateQuranSettings();
		
	}	
	
	/**
	 * Requires curRow to be set; each call queries the database through a new adapter and applies
	 * the font before attaching it, so the first draw uses the stored settings.
	 */
	public void loadSura(){
		suraName.setText(curRow.get("SURAH_NAME").toString());
		currentSurahNumber = (Integer) curRow.get("SURAH_ORDER");
		ayahListAdapter = new AyahListAdapter(currentSurahNumber);
		
		updateQuranSettings();
		
		ayahList.setAdapter(ayahListAdapter);
	}
	
	private void updateQuranSettings() {
		// set data by settings
		Tuzilma sozlamalar =sql.SozlamalarniOl();
		// Defaults are the first entry of MyApp.QURAN_FONTS and size "2" when nothing is stored.
		faceName = sozlamalar.get("QURAN_FONT",MyApp.QURAN_FONTS[0]).toString();
		fontSize = Float.valueOf(sozlamalar.get("QURAN_FONT_SIZE","2").toString()); 
		
		Typeface type;
		// Only the part before the first dot is compared, so "Arial.ttf" gives the system family
		// "Arial"; any other name is loaded from assets under fonts/ with its full file name.
		if(faceName.split("\\.")[0].equals("Arial"))
		 type = Typeface.create( faceName.split("\\.")[0], Typeface.NORMAL);
		else
			type = Typeface.createFromAsset(ctx.getAssets(), "fonts/"+faceName);
		
		// The font is stored only when an adapter exists; before the first surah load the settings
		// are read and dropped.
		if(ayahListAdapter != null)
			ayahListAdapter.updateQuranSettings(type, fontSize);
		
	}

	private void setFragmentTitle() {
		// The subtitle is appended in parentheses only when it is non-null.
		comm.setFragmentTitle(mTitle + ((mSubTitle == null) ? "" : " ("+ mSubTitle + ")"));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		comm = (ActivityFragmentCommunication)activity;
	}

	@Override
	public boolean InvalidateRightMenu(ImageButton btn) {
		btn.setImageResource(R.drawable.icon_settings);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QuranSettingsDialog quranSettingsDialog = new QuranSettingsDialog(ctx,new QuranSettingsDialog.OnSettingsChanged() {
					
					@Override
					public void onChange(boolean needRestart) {
						updateQuranSettings();
						mediaPlayer.updatePlayerSettings();
						
					}
				});
				quranSettingsDialog.show();
				
			}
		});
		
		return true;
	}

	@Override
	public boolean OnBackButtonPressed() {
		boolean result;
		if(secondPage.getVisibility() == View.VISIBLE){
			flipit();
			result = true;
		} else
			result = false;
		return result;
	}	
	
	private boolean isSuraFatiha(int suraNumber) {
		return suraNumber == 1;
	}
	
	/**
	 * Rows for one surah, with a prepended bismillah row when the surah is not number 1.
	 */
	private class AyahListAdapter extends BaseAdapter  {
		
		private List<Tuzilma> mAyahs;
		private QuranDatabase mQuranBase;
		private int mSuraNumber;
		private LayoutInflater mInflater;
		
		/**
		 * mCurrentAyahIndex is zero-based (ayah number minus one), not a list position.
		 */
		private int mCurrentAyahIndex, mAyaNumberColor, mCurrentAyaColor, mNormalAyaColor;
		private float mFontSize;
		private Typeface mFace;
		private boolean isAfterHONEYCOMB;
		
		private NumberFormat mArabicDecimalFormat = DecimalFormat.getNumberInstance(new Locale("ar"));

		public AyahListAdapter(int suraNumber) {
			
			mSuraNumber = suraNumber;
			mQuranBase = new QuranDatabase(ctx);
			mAyahs = mQuranBase.getSuraAyahs(suraNumber);
			// The bismillah text is read from the first ayah's "bismillah" column and stored under
			// "arab", so getView reads every row the same way.
			if(suraNumber != 1)	mAyahs.add(0, new Tuzilma("arab",mAyahs.get(0).get("bismillah")));
			
			mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			//Current Ayah is -1 for all the suras except for Surah Fatiha
			mCurrentAyahIndex = isSuraFatiha(mSuraNumber) ? 0: -1; 
			
			mAyaNumberColor = ctx.getResources().getColor(R.color.maroon);
			mCurrentAyaColor = ctx.getResources().getColor(R.color.themecolor_light);
			mNormalAyaColor = Color.BLACK;
			
			// Strictly greater than HONEYCOMB, so API 11 itself takes the separate-number-view
			// layout.
			isAfterHONEYCOMB = Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB;
					
		}

		@Override
		public int getCount() {
			return mAyahs.size();
		}

		@Override
		public Object getItem(int position) {
			return mAyahs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view;
			if(isAfterHONEYCOMB)
				view = mInflater.inflate(R.layout.ayah_list_item,null);
			else
				view = mInflater.inflate(R.layout.ayah_list_item_api_11,null);
			
			TextView arabicTextView, ayaNumberTextView;
			arabicTextView = (TextView)view.findViewById(R.id.arabic_text);
			ayaNumberTextView = (TextView)view.findViewById(R.id.aya_number);
			
			arabicTextView.setTypeface(mFace);
			// The stored size is scaled by ten, so the default "2" gives 20 sp.
			arabicTextView.setTextSize(mFontSize  * 10);
			
			int curAyaNumber = position +1 - ((isSuraFatiha(mSuraNumber))?0:1);
			// The bismillah row has number 0, so it matches index -1; that is why non-Fatiha
			// surahs start with the bismillah highlighted and surah 1 starts on ayah 1 (index 0).
			int currentColor = ((mCurrentAyahIndex == curAyaNumber-1)?mCurrentAyaColor:mNormalAyaColor);
			String ayaText = mAyahs.get(position).get("arab").toString(); 
			
			if (isAfterHONEYCOMB) {
				// The Arabic-locale number is wrapped in two marker characters and appended to the
				// ayah text inside the same view.
				String ayaNumberText = "\ufd3f" + mArabicDecimalFormat.format(curAyaNumber) + "\ufd3e";
				if(curAyaNumber == 0)ayaNumberText="";
				String completeText = ayaText.concat(ayaNumberText);
				
				Spannable spannableText = new SpannableString(completeText);
				// The ayah text gets the highlight or normal color and the appended number gets
				// the maroon color; for the bismillah row the second span is empty.
				spannableText.setSpan(new ForegroundColorSpan(currentColor), 0, ayaText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableText.setSpan(new ForegroundColorSpan(mAyaNumberColor), ayaText.length(), ayaText.length() + ayaNumberText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				arabicTextView.setText(spannableText);
			}
			else {
				arabicTextView.setTextColor(currentColor);
				arabicTextView.setText(ayaText);
				if (curAyaNumber != 0)
					ayaNumberTextView.setText(String.valueOf(curAyaNumber));
				else
					ayaNumberTextView.setText("");
			}
				
			return view;
		}

		/**
		 * Takes the 1-based ayah number from the player and redraws all rows so only the matching
		 * one is highlighted.
		 */
		public void setCurrentAyah(int currentAyah) {
			mCurrentAyahIndex = currentAyah - 1;
			notifyDataSetChanged();	
		}

		public void updateQuranSettings(Typeface face, float fontSize) {
			mFace = face;
			mFontSize = fontSize;
			notifyDataSetChanged();	
		}
		
		
	}

}
