/*
 * Hosts the app's main screen, where a slide-out drawer lists thirteen entries. Picking an entry
 * swaps a fragment into the content frame, updates the header's right button and chooses which
 * view in the ad strip is shown; the last entry closes the activity. Horizontal drags on the
 * content frame are turned into open and close moves on the FlyOutContainer root. A banner ad is
 * built from stored user settings and optional saved locations. Fragments call back through
 * ActivityFragmentCommunication to set the title, open a page with parameters or restart the app.
 */
package com.galvanor.muslimtaqvim;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IFragmentRightMenu;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.widget.FlyOutContainer;
import com.galvanor.muslimtaqvim.widget.MenuListAdapter;
import com.galvanor.muslimtaqvim.widget.ToolTip;
import com.galvanor.muslimtaqvim.widget.ToolTipRelativeLayout;
import com.galvanor.muslimtaqvim.widget.ToolTipView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.GregorianCalendar;
import java.util.Random;

public class SlideInMenuActivity extends FragmentActivity implements
		View.OnTouchListener, ActivityFragmentCommunication,
		ToolTipView.OnToolTipViewClickedListener {
	private AdRequest.Builder adBuilder;
	private FlyOutContainer root;
	private RelativeLayout adViewLayout;
	private AdView adView;
	private Tuzilma sozlamalar;
	private UserInfosDatabase sql;
	/**
	 * Optional ad locations parsed from the "loc" preference; stays null when that preference is
	 * absent.
	 */
	private Location mLocations[];
	/**
	 * Index into title/ids of the page on screen; -1 means none has been selected yet, so the
	 * first selectItem call always navigates.
	 */
	private int currentSelectedPage = -1;
	/**
	 * Id of the only child of the ad strip to show, or -1 to hide them all.
	 */
	private int visibleAdViewID;
	/**
	 * Raw screen coordinates where the current drag began; reset to 0 when a gesture ends or turns
	 * out to be vertical.
	 */
	private int startX = 0;
	private int startY = 0;
	private int prevX = 0;
	/**
	 * Measured size of the root view, filled in after the first layout pass; its width sets the
	 * 30% swipe threshold in onTouch.
	 */
	private Point wSize = new Point();
	private ListView mDrawerList;
	private MenuListAdapter mMenuAdapter;
	private String[] title;
	private int[] ids;
	private int[] icon;
	private String[] subtitle;
	private Fragment fragment;

	private TextView titleView;
	private LinearLayout leftBtn;
	private ImageButton leftIcon;
	private LinearLayout rightBtn;
	private ImageButton rightIcon;
	private Resources res;
	private String ln;
	/**
	 * Parameters passed in with command 100, kept until getParams_2 hands them out once.
	 */
	private Tuzilma params;
	private GregorianCalendar birthDay;
	private Random mRandom;
	private ToolTipRelativeLayout mToolTipFrameLayout;
	private ToolTipView mMenuToolTipView;
	/**
	 * Time of the last ad request in milliseconds; starting at 0 lets the first updateAd call
	 * through.
	 */
	private long lastUpdate;
	private String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.mMenu=this;
		MyApp.isRunning = true;
		MyApp.setLanguage();

		sql = new UserInfosDatabase(this);
		sozlamalar = sql.SozlamalarniOl();
		birthDay = sql.getDateFromString(sozlamalar.get("FoydalanuvchiYoshi",
				"01.01.1990").toString());
		root = (FlyOutContainer) this.getLayoutInflater().inflate(
				R.layout.activity_slide_in_menu, null);
		visibleAdViewID = R.id.adView;
		// requestWindowFeature has to run before setContentView, which is why this comes first.
		if (Build.VERSION.SDK_INT < 11)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		res = root.getResources();

		setContentView(root);

		adViewLayout = (RelativeLayout) root.findViewById(R.id.adViewLayout);
		adView = (AdView) root.findViewById(R.id.adView);
		updateAd();

		leftBtn = (LinearLayout) root.findViewById(R.id.leftButton);
		leftIcon = (ImageButton) root.findViewById(R.id.icon);

		rightBtn = (LinearLayout) root.findViewById(R.id.rightButton);
		rightIcon = (ImageButton) root.findViewById(R.id.rightIcon);
		title = getResources().getStringArray(R.array.navigatioinMenu);
		title = new String[] { res.getString(R.string.AsosiyMenu),
				res.getString(R.string.Namoz), res.getString(R.string.Qibla),
				res.getString(R.string.Quron), res.getString(R.string.Tasbih),
				res.getString(R.string.Kalendar),
				res.getString(R.string.Taqvim),
				res.getString(R.string.Qazolar),
				res.getString(R.string.Joylar),
				res.getString(R.string.Sozlash),
				res.getString(R.string.OnlineYordam),
				res.getString(R.string.Haqida),
				res.getString(R.string.Chiqish) };

		subtitle = new String[] {};

		icon = new int[] { R.drawable.ic_home, R.drawable.ic_joynamoz,
				R.drawable.ic_kaba, R.drawable.ic_quran, R.drawable.ic_tasbih,
				R.drawable.ic_kalendar, R.drawable.ic_calculation,
				R.drawable.joynamoz, R.drawable.ic_joylar,
				R.drawable.ic_sozlash, R.drawable.ic_support,
				R.drawable.ic_info_about, R.drawable.ic_chiqish };
		ids = new int[] { R.id.SahifaAsosiy, R.id.SahifaNamoz,
				R.id.SahifaKompas, R.id.SahifaQuranKarim, R.id.SahifaTasbih,
				R.id.SahifaKalendar, R.id.SahifaTaqvim,
				R.id.SahifaQazoniOchirish, R.id.SahifaJoylar,
				R.id.SahifaSozlash, R.id.SahifaYordam, R.id.SahifaHaqida,
				R.id.Chiqish };
		getResources().getStringArray(R.array.navigatioinMenu);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mMenuAdapter = new MenuListAdapter(this, title, subtitle, icon);
		mDrawerList.setAdapter(mMenuAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.frameLayout).setOnTouchListener(this);
		// Picks a start page only on a fresh start. The language-change extra selects title.length
		// - 1, which is index 12 and maps to R.id.Chiqish, so selectItem finishes this activity.
		if (savedInstanceState == null) {
			if (getIntent().getBooleanExtra("TilOzgarishi", false))
				selectItem(title.length - 1);
			else
				selectItem(0);
		}

		mToolTipFrameLayout = (ToolTipRelativeLayout) root
				.findViewById(R.id.activity_main_tooltipframelayout);

		// Posted so the tooltip is added after the first layout, once the left button has a
		// position to anchor to.
		root.post(new Runnable() {
			@Override
			public void run() {

				UmumiyFunksiyalar.addFirstStartToolTipView(
						SlideInMenuActivity.this, mToolTipFrameLayout,
						new String[] { "BIRINCHI_OCHILISH_ASOSIY_SAHIFA" },
						new View[] { root.findViewById(R.id.leftButton) },
						new Integer[] { R.string.DasturMenulariBuYerda });
			}
		});
		// Touching the menu icon dismisses the menu tooltip if one is showing. Returning false
		// leaves the touch to the view's normal handling.
		root.findViewById(R.id.icon).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (mMenuToolTipView != null)
							mMenuToolTipView.remove();
						return false;
					}
				});
		// Measured sizes are only valid after layout, so the root is read in a posted runnable
		// rather than directly here.
		root.post(new Runnable() {

			@Override
			public void run() {
				wSize.x = root.getMeasuredWidth();
				wSize.y = root.getMeasuredHeight();
			}
		});
		setAdViewVisibility();
		MyApp.checkIfSettingsDirty();
	}

	/**
	 * Builds and loads a banner request at most once per 60000 ms. For example, a call 30 s after
	 * the last request does nothing. Gender comes from the "FoydalanuvchiJinsi" setting: "0" maps
	 * to male and any other value to female.
	 */
	private void updateAd() {
		// 60 sek da bir reklama yangilaymiz
		if (new GregorianCalendar().getTimeInMillis() - lastUpdate >= 60000) {
			lastUpdate = new GregorianCalendar().getTimeInMillis();
			adBuilder = new AdRequest.Builder()
					.setGender(
							(sozlamalar
									.get("FoydalanuvchiJinsi", "0").toString()
									.equals("0") ? AdRequest.GENDER_MALE
									: AdRequest.GENDER_FEMALE))
					.setBirthday(birthDay.getTime()).addKeyword("Muslims")
					.addKeyword("Islam").addKeyword("Prayer");
			// Adds a keyword for the current page index. When this runs from onCreate, no page has
			// been chosen yet, so the index is -1 and the default branch adds nothing.
			switch (currentSelectedPage) {
			case 1:
				adBuilder.addKeyword("Map");
				break;
			case 2:
				adBuilder.addKeyword("Mobile");
				break;
			case 3:
				adBuilder.addKeyword("Calendar");
				break;
			case 4:
				adBuilder.addKeyword("Organizer");
				break;
			case 5:
				adBuilder.addKeyword("Secret");
				break;
			case 6:
				adBuilder.addKeyword("Map");
				break;
			case 7:
				adBuilder.addKeyword("Settings");
				break;
			default:
			}

			mRandom = new Random();
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(this);
			String altLocation = sharedPref.getString("loc", null);
			if (altLocation != null) {
				// "lat:lng,lat:lng,..." ko'rinishidagi joylar ro'yxati
				String[] latLngs = altLocation.split(",");
				mLocations = new Location[latLngs.length];
				for (int i = 0; i < latLngs.length; i++) {
					// Each entry must contain a colon. A missing part makes loc[1] throw
					// ArrayIndexOutOfBoundsException, and a non-numeric part makes Double.valueOf
					// throw NumberFormatException.
					String[] loc = latLngs[i].split(":");
					Location alternative = new Location("Location");
					alternative.setLatitude(Double.valueOf(loc[0]));
					alternative.setLongitude(Double.valueOf(loc[1]));
					mLocations[i] = alternative;
				}
			}

			setAdLocation();
			// Hidden until onAdLoaded, so an empty banner never takes up space.
			adView.setVisibility(View.GONE);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					setAdLocation();
					adView.loadAd(adBuilder.build());

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					adView.setVisibility(View.GONE);
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adView.setVisibility(View.VISIBLE);
				}

			});
			adView.loadAd(adBuilder.build());
		}
	}

	/**
	 * Half the time, chosen by nextBoolean, the builder gets one of the saved locations, picked
	 * uniformly when there are several. Otherwise it keeps whatever location it had. Needs
	 * mRandom, which updateAd creates before the first call.
	 */
	private void setAdLocation() {
		if (mLocations != null && mLocations.length > 0 && mRandom.nextBoolean())
			if (mLocations.length > 1)
				adBuilder.setLocation(mLocations[mRandom.nextInt(mLocations.length)]);
			else
				adBuilder.setLocation(mLocations[0]);

	}

	/**
	 * Shows the menu tooltip only while the settings have no entry for the key. It then stores "1"
	 * under that key, so the tooltip appears once per installation.
	 */
	private void addFirstStartToolTipView() {
		String key = "BIRINCHI_OCHILISH_ASOSIY_SAHIFA";
		if (sql.SozlamalarniOl().get(key) == null) {
			mMenuToolTipView = mToolTipFrameLayout.showToolTipForView(
					new ToolTip().withText(
							res.getString(R.string.DasturMenulariBuYerda))
							.withColor(
									getResources().getColor(R.color.lime)),
					root.findViewById(R.id.leftButton));
			mMenuToolTipView.setOnToolTipViewClickedListener(this);
			sql.SozlamalarniSaqla(new Tuzilma(key, "1"), false);
		}
	}

	@Override
	public void onToolTipViewClicked(ToolTipView toolTipView) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onPause() {
		adView.pause();
		// isRunning is cleared here and set again in onCreate and onResume, so it is true only
		// while this activity is in the foreground.
		MyApp.isRunning = false;
		super.onPause();

	}

	@Override
	public void onResume() {
		MyApp.isRunning = true;
		super.onResume();
		adView.resume();

	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * A drawer tap opens the chosen page and then toggles the drawer, which closes it.
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
			root.toggleMenu();
		}
	}

	/**
	 * Tapping the page already shown does nothing. Otherwise the page id picks a new fragment and
	 * the ad view that goes with it: the Quran page shows its player layout and Tasbih shows
	 * nothing. The exit entry removes the current fragment, finishes the activity and returns
	 * before any navigation. currentSelectedPage is updated only after a successful navigate.
	 */
	private void selectItem(int position) {
		if (currentSelectedPage != position) {
			// update the main content by replacing fragments
			int selectedPage = ids[position];
			visibleAdViewID = R.id.adView;
			switch (selectedPage) {
			case R.id.SahifaAsosiy:
				fragment = new SahifaAsosiy();
				visibleAdViewID = R.id.adView;
				break;
			case R.id.SahifaHaqida:
				fragment = new SahifaHaqida();
				visibleAdViewID = R.id.adView;
				break;
			case R.id.SahifaJoylar:
				fragment = new SahifaJoylar();
				visibleAdViewID = R.id.adView;
				break;
			case R.id.SahifaKalendar:
				fragment = new SahifaKalendar();
				visibleAdViewID = R.id.adView;
				break;
			case R.id.SahifaKompas:
				fragment = new SahifaKompas();
				visibleAdViewID = R.id.adView;
				break;
			case R.id.SahifaNamoz:
				fragment = new SahifaNamoz();
				visibleAdViewID = R.id.adView;
				break;
			case R.id.SahifaQazoniOchirish:
				fragment = new SahifaQazoniOchirish();
				visibleAdViewID = R.id.adView;
				break;
			case R.id.SahifaQuranKarim:
				fragment = getQuranPage();
				visibleAdViewID = R.id.quran_player_layout;
				break;
			case R.id.SahifaSozlash:
				fragment = new SahifaSozlash();
				visibleAdViewID = R.id.adView;
				break;
			case R.id.SahifaTaqvim:
				fragment = new SahifaTaqvim();
				visibleAdViewID = R.id.adView;
				break;
			case R.id.SahifaTasbih:
				fragment = new SahifaTasbih();
				visibleAdViewID = -1;
				break;
			case R.id.SahifaYordam:
				fragment = new SahifaYordam();
				visibleAdViewID = R.id.adView;
				break;
			case R.id.Chiqish:
				if (fragment != null)
					getSupportFragmentManager().beginTransaction()
							.remove(fragment).commit();
				finish();
				return;
			}
			navigateFragment(fragment, position);
			currentSelectedPage = position;
		}
	}

	/**
	 * Reads the stored Quran page style as an integer: 0 gives the old page, 2 the list version,
	 * and 1 or any other number gives SahifaQuranKarim. A non-numeric stored value makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private Fragment getQuranPage() {
		Tuzilma sozlamalar = sql.SozlamalarniOl();
		int page = Integer.valueOf(sozlamalar.get(
				"QURON_SAHIFASI_VERSIYASI",
				String.valueOf(MyApp.DEFAULT_QURAN_SAHIFA)).toString());
		TrackerFragment fragment;
		switch (page) {// quron sahifa tipi
		case 0:
			fragment = new SahifaQuronKarimOld();
			break;
		case 1:
			fragment = new SahifaQuranKarim();
			break;
		case 2:
			fragment = new SahifaQuranKarimListVersion();
			break;
		default:
			fragment = new SahifaQuranKarim();
		}
		return fragment;
	}

	/**
	 * Hides every child of the ad strip and then shows only visibleAdViewID. Below SDK 11 the
	 * banner itself is kept hidden even when selected. A value of -1 leaves them all hidden.
	 */
	private void setAdViewVisibility() {

		for (int i = 0; i < adViewLayout.getChildCount(); i++) {
			View v = adViewLayout.getChildAt(i);
			v.setVisibility(View.GONE);
		}
		if (visibleAdViewID != -1) {
			if (visibleAdViewID == R.id.adView && Build.VERSION.SDK_INT < 11)
				root.findViewById(visibleAdViewID).setVisibility(View.GONE);
			else
				root.findViewById(visibleAdViewID).setVisibility(View.VISIBLE);

		}
	}

	/**
	 * The transaction is committed asynchronously. The right button becomes visible only if the
	 * fragment implements IFragmentRightMenu and InvalidateRightMenu returns true. INVISIBLE,
	 * rather than GONE, keeps its space in the header.
	 */
	private void navigateFragment(Fragment fragment, int position) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.frameLayout, fragment);
		ft.commit();

		setAdViewVisibility();

		if (fragment instanceof IFragmentRightMenu
				&& ((IFragmentRightMenu) fragment)
						.InvalidateRightMenu(rightIcon))
			rightBtn.setVisibility(View.VISIBLE);
		else
			rightBtn.setVisibility(View.INVISIBLE);

		mDrawerList.setItemChecked(position, true);
	}

	private void SetTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Uses raw screen coordinates so the deltas stay valid while the container slides under
		// the finger.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = x;
			startY = y;

			break;
		case MotionEvent.ACTION_UP:
			int deltaX = x - startX;
			int deltaY = y - startY;
			// vertical swipes are not handled here
			if (Math.abs(deltaX) < Math.abs(deltaY)) {
				startX = 0;
				startY = 0;
				return false;
			}
			root.onUp();
			// Measures the leftward travel. With a width of 1080 the threshold is 324, so a drag
			// from x 900 to x 500 (400) calls openMenu. Shorter or rightward drags call closeMenu.
			deltaX = startX - x;
			if (deltaX < wSize.x * 0.3)
				root.closeMenu();
			else
				root.openMenu();
			startX = 0;
			startY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			deltaX = x - startX;
			deltaY = y - startY;
			if (Math.abs(deltaX) < Math.abs(deltaY)) {
				startX = 0;
				startY = 0;
				return false;
			}
			root.onMove(event, startX);
			break;

		}
		prevX = x;
		return true;
	}

	/**
	 * Back first tries to close the drawer. If closeMenu returns false on a non-home page, the
	 * fragment may handle back through OnBackButtonPressed; if it doesn't implement
	 * IFragmentRightMenu or returns false, home (index 0) is shown. On the home page, back
	 * finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (!root.closeMenu())
			if (currentSelectedPage != 0) {
				if (!(fragment instanceof IFragmentRightMenu)
						|| !((IFragmentRightMenu) fragment)
								.OnBackButtonPressed())
					selectItem(0);
			} else
				finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			root.toggleMenu();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Holding back exits directly from any page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			return true;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	/**
	 * Command 100 stores its structure for the next page and opens index 1, the prayer page.
	 * Command 777 restarts through refresh. Any other id is ignored.
	 */
	@Override
	public void processCommand(int commandId, Tuzilma struct) {

		switch (commandId) {
		case 100:
			params = (Tuzilma) struct;
			selectItem(1);
			break;
		case 777:
			refresh();
			break;
		}
	}

	/**
	 * Returns params.clone() and clears params, so each stored value is handed out at most once.
	 * Later calls get null until command 100 runs again.
	 */
	@Override
	public Tuzilma getParams_2() {
		Tuzilma returnValue = null;
		if (params != null)
			returnValue = (Tuzilma) params.clone();
		params = null;
		return returnValue;
	}

	@Override
	public void setFragmentTitle(String title) {
		SetTitle(title);
	}

	@Override
	public void setViewVisible(int id, boolean visibility) {
	}

	@Override
	public View getView(int id) {
		return root.findViewById(id);
	}

	/**
	 * Finishes and relaunches StartActivity, which re-applies the language and decides again which
	 * screen to open.
	 */
	@Override
	public void refresh() {
		finish();
		startActivity(new Intent(this, StartActivity.class));

	}
}
