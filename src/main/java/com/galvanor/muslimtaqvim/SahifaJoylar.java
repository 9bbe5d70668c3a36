/*
 * Shows places near the user for one category at a time and starts adding new places from a
 * picture. On creation it reads the saved coordinates from the settings database and adds one
 * weighted button per JoyTurlari value. It then selects the first button, which sets the category
 * and title and starts a background search through GooglePlacesService. The results, with icons
 * cached in a shared map, replace the list's adapter. Each start gets a fresh location fix and
 * repeats the search. A local "NOTIFY_NEW_PICTURE" broadcast or an activity result carrying a
 * picture is geocoded into a new Joy and opened in JoyFormasiActivity. A cursor adapter and loader
 * bind stored places of the chosen type.
 */
package com.galvanor.muslimtaqvim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.cursoradapter.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvanor.muslimtaqvim.apis.google.api.GooglePlacesService;
import com.galvanor.muslimtaqvim.apis.google.api.Place;
import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.IFragmentRightMenu;
import com.galvanor.muslimtaqvim.controler.JoyniAniqlagich;
import com.galvanor.muslimtaqvim.controler.MyGeoCoder;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.PasswordDialog;
import com.galvanor.muslimtaqvim.models.Joy;
import com.galvanor.muslimtaqvim.models.JoyTurlari;
import com.galvanor.muslimtaqvim.widget.JoyTuruButton;
import com.galvanor.muslimtaqvim.widget.SimpleCursorLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host activity gives this fragment its right-menu button through InvalidateRightMenu and
 * forwards back presses to OnBackButtonPressed.
 */
public class SahifaJoylar extends TrackerFragment implements IFragmentRightMenu {
	View rootView;
	ListView list;
	LinearLayout joyTurlari;
	Resources res;
	Context ctx;
	String mTitle;
	/**
	 * Reference point for searches and row distances; it starts from the saved settings and is
	 * replaced by the fix obtained in onStart.
	 */
	Location loc;
	BroadcastReceiver mMessageReceiver;
	UserInfosDatabase sql;
	Cursor currentCursor;
	Joy tanlanganJoy;
	JoyTurlari tanlanganTur = JoyTurlari.Masjid;
	JoyCursorAdapter mAdapter;
	/**
	 * Set in onAttach; setFragmentTitle dereferences it, so attachment must happen before any
	 * title update.
	 */
	ActivityFragmentCommunication comm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		MyApp.setLanguage();

		rootView = inflater
				.inflate(R.layout.fragment_sahifa_joylar, container, false);
		ctx = rootView.getContext();
		res = ctx.getResources();

		// This local instance is separate from the sql field that getHelper creates lazily.
		UserInfosDatabase sql = new UserInfosDatabase(ctx);
		Tuzilma sozlamalar = sql.SozlamalarniOl();

		// Settings values are turned into text and parsed; a missing key throws
		// NullPointerException and non-numeric text throws NumberFormatException.
		double lng = Double.valueOf(sozlamalar.get("Uzunlik").toString());
		double lat = Double.valueOf(sozlamalar.get("Kenglik").toString());

		// The provider name is only a label; only the coordinates set below are used.
		loc = new Location("Mening joyim");
		loc.setLatitude(lat);
		loc.setLongitude(lng);

		mTitle = ctx.getResources().getString(R.string.Joylar);

		// Starts without a cursor and stays on the list only until the first search finishes and
		// onPostExecute sets a new adapter.
		mAdapter = new JoyCursorAdapter(ctx, null, true);

		list = (ListView) rootView.findViewById(R.id.JoylarRoyhati);
		list.setEmptyView(rootView.findViewById(R.id.BoshRoyhat));

		list.setAdapter(mAdapter);

		// The cast requires the host activity to implement View.OnTouchListener, otherwise
		// ClassCastException is thrown here.
		list.setOnTouchListener((View.OnTouchListener) getActivity()); // Gestures
																	// ni oshirishi
																	// uchun

		choiceBtnClick = new ChoiceButtonOnClick();

		joyTurlari = (LinearLayout) rootView.findViewById(R.id.JoyTurlari);

		// The order of JoyTurlari.values() fixes the button order; cur runs from 1, so with three
		// values the buttons get indices 0, 1 and 2.
		int btnCount = JoyTurlari.values().length;

		// With the weight sum equal to the count and each weight 1.0f, every button gets
		// 1/btnCount of the row width.
		joyTurlari.setWeightSum(btnCount);

		JoyTuruButton btn;
		int cur = 1;

		while (cur <= btnCount) {

			btn = new JoyTuruButton(ctx, joyTurlari);

			// Weightning butun kenglik uchun teng taqsimlanishi uchun width ni
			// 0 qilib qo'yamiz
			// 1.0f esa QANCHA weight bo'layotganini ko'rsatadi
			TableLayout.LayoutParams lp = new TableLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

			lp.setMargins(0, 0, 0, 0);
			btn.setLayoutParams(lp);

			btn.setJoyTuru(JoyTurlari.values()[cur - 1]);
			btn.setOnClickListener(choiceBtnClick);
			joyTurlari.addView(btn);
			cur++;
		}

		// Processing the first button sets tanlanganTur, the title and the first search, so the
		// list fills without a tap.
		if (btnCount > 0) {
			btn = (JoyTuruButton) joyTurlari.getChildAt(0);
			btn.setSelected(true);
			ProcessChoiceButtonClick(btn);
		}

		// Handles pictures delivered after the fragment that requested them was rebuilt: it
		// locates the device and passes the picture to the form as a temporary file.
		mMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// The picture must arrive as a byte array; width and height default to 0 when the
				// extras are absent.
				final byte[] img = (byte[]) (byte[]) intent.getExtras().get(
						"picture");
				final int img_width = intent.getIntExtra("picture_width", 0);
				final int img_height = intent.getIntExtra("picture_height", 0);

				JoyniAniqlagich ja = new JoyniAniqlagich();

				// Runs once a fix is found; if geocoding returns null, city, country and address
				// stay unset on the Joy.
				ja.init(ctx, new JoyniAniqlagich.LocationResult() {

					@Override
					public void gotLocation(Location location) {
						MyGeoCoder coder = new MyGeoCoder();
						Address adrs = coder.getLocationInfo(ctx,
								location.getLatitude(),
								location.getLongitude(), MyApp.getLanguage());
						Joy joy = new Joy();
						joy.setKenglik(location.getLatitude());
						joy.setUzunlik(location.getLongitude());
						joy.setAniqlik(location.getAccuracy());
						if (adrs != null) {
							joy.setShahar(adrs.getLocality());
							joy.setMamlakat(adrs.getCountryName());
							joy.setAdress(adrs.getThoroughfare());
						}

						joy.setTur(tanlanganTur);

						Intent i = new Intent(ctx, JoyFormasiActivity.class);
						i.putExtra("joy", joy);
						// Unlike the onActivityResult path, the picture travels as the result of
						// saving the decoded bitmap to a temporary file, not inside the Joy.
						i.putExtra("rasm", UmumiyFunksiyalar
								.savePictureArrayToTempFile(UmumiyFunksiyalar
										.decodeByteArrayToBitmap(img,
												img_width, img_height)));
						startActivity(i);
					}
				});
			}
		};

		// Register to receive messages.
		LocalBroadcastManager.getInstance(ctx).registerReceiver(
				mMessageReceiver, new IntentFilter("NOTIFY_NEW_PICTURE"));

		return rootView;
	}

	@Override
	public void onStart() {
		// Each start replaces loc with a new fix and reprocesses the first button, so the
		// selection returns to the first category.
		super.onStart();

		JoyniAniqlagich ja = new JoyniAniqlagich();

		ja.init(ctx, new JoyniAniqlagich.LocationResult() {

			@Override
			public void gotLocation(Location location) {
				loc = location;
				JoyTuruButton btn = (JoyTuruButton) joyTurlari.getChildAt(0);

				ProcessChoiceButtonClick(btn);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setFragmentTitle();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView so the receiver does not outlive the view
		// and its context.
		LocalBroadcastManager.getInstance(ctx).unregisterReceiver(mMessageReceiver);
		super.onDestroyView();
	}

	ChoiceButtonOnClick choiceBtnClick;

	/**
	 * Opens the map for the selected type only when every check passes; otherwise the click does
	 * nothing, and exceptions such as an uninstalled package are caught and printed.
	 */
	public class RightButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {

				int status = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(ctx);

				// Google Play services, OpenGL ES 2.0, Play Store and a recent
				// enough services version are required for the map
				if (status == ConnectionResult.SUCCESS) {
					ActivityManager am = (ActivityManager) ctx
							.getSystemService(Context.ACTIVITY_SERVICE);
					ConfigurationInfo info = am.getDeviceConfigurationInfo();
					
					// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000
					// means OpenGL ES 2.0.
					if (info.reqGlEsVersion >= 0x20000) {
						PackageInfo pi = ctx.getPackageManager()
								.getPackageInfo("com.android.vending", 0);
						
						if (pi.versionCode > 1) {
							pi = ctx.getPackageManager().getPackageInfo(
									"com.google.android.gms", 0);
							
							if (pi.versionCode >= 3136136) {

								Intent i = new Intent(ctx, GoogleMapActivity.class);
								i.putExtra("JoyTuru", tanlanganTur);
								startActivity(i);
							}
						}
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private class ChoiceButtonOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			JoyTuruButton btn = (JoyTuruButton) v;

			ProcessChoiceButtonClick(btn);
		}
	}

	/**
	 * Shared by the background task, which fills it, and getView on the UI thread, which reads it;
	 * every access is synchronized on the map.
	 */
	private HashMap<String, Bitmap> categoryBitmaps = new HashMap<String, Bitmap>();;
	private List<Place> placeList = new ArrayList<Place>();;

	static final String APP_CLIENT_ID = "APP_CLIENT_ID_PLACEHOLDER";
	static final String APP_CLIENT_SECRET = "APP_CLIENT_SECRET_PLACEHOLDER";
	static final String FOURSQUARE_API_URI = "https://api.foursquare.com/v2/venues/search";

	/**
	 * Looks up each place's icon key and downloads only misses. The lock is released during the
	 * download, so two threads may fetch the same icon and the last put wins. A null result is
	 * stored but reads as a miss, so that icon is tried again on the next refresh.
	 */
	public void RefreshCategoryBitmaps(List<Place> placeList) {

		Bitmap bitmap;

		for (Place place : placeList) {
			synchronized (categoryBitmaps) {
				bitmap = categoryBitmaps.get(place.getIcon());
			}

			if (bitmap == null) {
				String source = place.getIcon();

				bitmap = UmumiyFunksiyalar.getBitmap(source);
				synchronized (categoryBitmaps) {
					categoryBitmaps.put(place.getIcon(), bitmap);
				}
			}
		}

	}

	/**
	 * Returns null for an icon not yet cached, which leaves the row's ImageView empty.
	 */
	private Bitmap getCategoryBitmap(String cat) {

		Bitmap bitmap;
		synchronized (categoryBitmaps) {
			bitmap = categoryBitmaps.get(cat);
		}
		return bitmap;
	};

	/**
	 * With title T and a selected type X this yields "T (X)"; with no type only T.
	 */
	private void setFragmentTitle() {
		comm.setFragmentTitle(mTitle
				+ (tanlanganTur == null ? "" : (" (" + tanlanganTur.toString() + ")")));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		comm = (ActivityFragmentCommunication) activity;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Claims every context menu item as handled without acting on it.
		return true;
	}

	private void ProcessChoiceButtonClick(JoyTuruButton btn) {
		// The button updates its own state first; the type, title and search then follow, and the
		// search reads the new type.
		btn.btnOnClick();

		tanlanganTur = btn.getJoyTuru();

		setFragmentTitle();

		updateList();
	}

	@Override
	public boolean InvalidateRightMenu(ImageButton imagebutton) {

		// Called by the host each time the menu is rebuilt, so the icon and listener are set again
		// every time.
		imagebutton.setImageResource(R.drawable.icon_add_new);
		imagebutton.setOnClickListener(new RightButtonOnClickListener());

		return true;
	}

	@Override
	public boolean OnBackButtonPressed() {
		// Returning false leaves back handling to the host activity.
		return false;
	}

	private void updateList() {
		// Each call starts a new task; overlapping calls each show a dialog, and the task that
		// finishes last decides the list.
		new GooglePlacesListRefresher().execute();
	}

	private class GooglePlacesListRefresher extends AsyncTask<Uri, Void, Void> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Built on the UI thread before the background work and dismissed in onPostExecute.
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setMessage(res
					.getString(R.string.IltimosKutingRoyhatYuklanmoqda));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Uri... uri) {
			try {

				Log.i("FourSquareSampleApp", "Retrieving places at "
						+ loc.getLatitude() + "," + loc.getLongitude());

				GooglePlacesService service = new GooglePlacesService();

				// This runs off the UI thread. If it throws, placeList is emptied, and
				// onPostExecute shows an empty list.
				placeList = service.findPlaces(loc.getLatitude(),
						loc.getLongitude(), tanlanganTur.getCatName(), 0.0,
						(String) "distance");

				// Icons are fetched here so getView only reads the cache and never downloads on
				// the UI thread.
				RefreshCategoryBitmaps(placeList);

			} catch (Exception ex) {
				placeList = new ArrayList<Place>();
				Log.e("FourSquareSampleApp", "Error retrieving venues", ex);
			}
			return null;
		}

		protected void onPostExecute(Void result) {

			// A new adapter on each refresh replaces the one previously on the list, including the
			// cursor adapter.
			list.setAdapter(new GooglePlacesTableAdapter(placeList));

			progressDialog.dismiss();

		}
	}

	/**
	 * Holds a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {

		RelativeLayout layout;
		TextView txtPlaceName;
		TextView txtPlaceAddress;
		RadioButton radio;
		ImageView icon;
		TextView distance;
		TextView checkins;
	}

	private void openPlaceOnMap(Double lt, Double ln, String name, String adress) {
		// For lt 41.3, ln 69.2 and name A this builds "geo:41.3,69.2?q=41.3%2C69.2(A)&z=16",
		// because Uri.encode escapes the comma; z=16 is the zoom level.
		String uriBegin = "geo:" + lt + "," + ln;
		String query = lt + "," + ln + "(" + name + ")";
		String encodedQuery = Uri.encode(query);
		String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
		Uri uri = Uri.parse(uriString);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
		// The chooser lets the user pick which installed map app handles the geo URI.
		startActivity(Intent.createChooser(intent,
				res.getString(R.string.HaritaTanlang)));
	}

	private String getDistanceInString(float distance) {
		// The float overload widens the value and delegates.
		return getDistanceInString((Double) (Double.valueOf(distance)));
	}

	private String getDistanceInString(Double distance) {

		String dist;

		// Only values above 1000 switch to kilometres: 1500 becomes 1.5 km, while exactly 1000
		// stays in metres.
		if (distance > 1000) {

			dist = MyApp.DECIMAL_FORMAT.format(distance / 1000);
			dist += " " + res.getString(R.string.Kilometr);
		} else {
			dist = MyApp.DECIMAL_FORMAT.format(distance);
			dist += " " + res.getString(R.string.Metr);
		}

		return dist;
	}

	class GooglePlacesTableAdapter extends ArrayAdapter<Place> {

		GooglePlacesTableAdapter(List<Place> venues) {
			super(ctx, R.layout.places_list_row, venues);

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			// A row is inflated only when none is recycled; otherwise its holder comes back from
			// the tag.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.places_list_row, parent, false);

				holder = new ViewHolder();

				holder.txtPlaceName = (TextView) convertView
						.findViewById(R.id.row_placename);
				holder.txtPlaceAddress = (TextView) convertView
						.findViewById(R.id.row_placeaddress);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.row_layout);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.place_icon);
				holder.distance = (TextView) convertView
						.findViewById(R.id.place_distance);
				holder.checkins = (TextView) convertView
						.findViewById(R.id.place_checkins);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Place place = getItem(position);
			try {

				holder.txtPlaceName.setText(place.getName());
				// The distance is measured from loc as it is when the row binds.
				holder.distance.setText(getDistanceInString(loc
						.distanceTo(place.getLocation())));
				holder.txtPlaceAddress.setText(place.getVicinity());
				holder.icon.setImageBitmap(getCategoryBitmap(place.getIcon()));

				// Listeners are set on every bind, because a recycled row still holds the previous
				// place's listeners.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// This local loc shadows the field, so the map opens at the place's own
						// coordinates.
						Location loc = place.getLocation();
						openPlaceOnMap(loc.getLatitude(), loc.getLongitude(),
								place.getName(), place.getVicinity());
					}
				});

				convertView
						.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {

								// A long press asks for a password; the place is deleted through
								// the service only if the dialog reports success.
								final PasswordDialog dial = new PasswordDialog();

								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										if (dial.authenticated()) {
											new GooglePlacesService().deletePlace(place.getId());
										} else {
											Toast.makeText(ctx,
													R.string.KiritilganParolNotogri,
													1000).show();
										}

									}
								};

								dial.openPasswordDialog(ctx, "PASSWORD_PLACEHOLDER",
										listener);

								return true;
							}
						});
			} catch (Exception ex) {
				// Any failure while binding is printed, and the row is still returned with
				// whatever fields were already set.
				ex.printStackTrace();
			}

			return (convertView);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// Request 1 returns a picture; it is stored directly in the Joy, and the form is opened as
		// request 2.
		case 1:
			if (resultCode == Activity.RESULT_OK) {

				// What happened here? User takes the picture and the application gets the picture back
				// but fragment is destroyed before the picture? Those cases are handled with
				// LocalReceiver method

				final byte[] img = (byte[]) data.getExtras().get("picture");

				JoyniAniqlagich ja = new JoyniAniqlagich();

				ja.init(ctx, new JoyniAniqlagich.LocationResult() {

					@Override
					public void gotLocation(Location location) {
						MyGeoCoder coder = new MyGeoCoder();
						Address adrs = coder.getLocationInfo(ctx,
								location.getLatitude(),
								location.getLongitude(), MyApp.getLanguage());

						Intent i = new Intent(ctx, JoyFormasiActivity.class);

						Joy joy = new Joy();

						joy.setKenglik(location.getLatitude());
						joy.setUzunlik(location.getLongitude());
						joy.setAniqlik(location.getAccuracy());
						joy.setRasm(img);

						if (adrs != null) {
							joy.setShahar(adrs.getLocality());
							joy.setMamlakat(adrs.getCountryName());
						}

						joy.setTur(tanlanganTur);

						i.putExtra("joy", joy);
						startActivityForResult(i, 2);
					}
				});
			}
			break;
		// Request 2 is the form returning; no action is taken.
		case 2:
			// Joy qo'shilgan, balki listni yangilash kerakmi?

			break;

		}// end switch

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Creates the database helper on first use and reuses it afterwards.
	 */
	private UserInfosDatabase getHelper() {

		if (sql == null) {
			sql = new UserInfosDatabase(ctx);
		}

		return sql;
	}

	/**
	 * Builds a loader for stored places of the type selected at the moment of the call.
	 */
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new JoyCursorLoader(ctx, getHelper(), tanlanganTur);
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor hands back the previous cursor without closing it.
		mAdapter.swapCursor(data);

	}

	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	/**
	 * Binds stored place rows: picture, name, coordinates and city with country.
	 */
	public static final class JoyCursorAdapter extends CursorAdapter {

		Context mContext;
		LayoutInflater mInflater;

		public JoyCursorAdapter(Context context, Cursor c, boolean autoRequery) {

			super(context, c, autoRequery);
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Only the boolean constructor sets mContext and mInflater, which newView and bindView
		 * dereference.
		 */
		@SuppressLint("NewApi")
		public JoyCursorAdapter(Context context, Cursor c, int flags) {

			super(context, c, flags);

		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			byte[] dt = cursor.getBlob(cursor.getColumnIndex("RASM"));
			// The blob is decoded on every bind; a null RASM value fails at dt.length.
			Bitmap bm = BitmapFactory.decodeByteArray(dt, 0, dt.length);

			ImageView img = (ImageView) view.findViewById(R.id.joy_rasmi);
			img.setImageBitmap(bm);

			TextView nomi = (TextView) view.findViewById(R.id.joy_nomi);
			nomi.setText(cursor.getString(cursor.getColumnIndex("NOMI")));

			TextView kordinatalar = (TextView) view
					.findViewById(R.id.joy_kordinatalari);

			String joyKortinatalari = "";

			// Builds three lines: latitude, longitude, then city and country separated by a comma.
			joyKortinatalari += mContext.getResources().getString(
					R.string.Kenglik)
					+ " : "
					+ cursor.getString(cursor.getColumnIndex("KENGLIK"))
					+ "\n";
			joyKortinatalari += mContext.getResources().getString(
					R.string.Uzunlik)
					+ " : "
					+ cursor.getString(cursor.getColumnIndex("UZUNLIK"))
					+ "\n";
			joyKortinatalari += mContext.getResources().getString(
					R.string.JoyShahar)
					+ " : "
					+ cursor.getString(cursor.getColumnIndex("SHAHAR"))
					+ ", "
					+ cursor.getString(cursor.getColumnIndex("MAMLAKAT"));

			kordinatalar.setText(joyKortinatalari);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {

			View view = mInflater.inflate(R.layout.joy_item, parent, false);

			return view;
		}

	}

	public static final class JoyCursorLoader extends SimpleCursorLoader {

		private UserInfosDatabase mHelper;
		private JoyTurlari mJoyTuri;

		public JoyCursorLoader(Context context, UserInfosDatabase helper,
				JoyTurlari joyTuri) {

			super(context);

			mHelper = helper;
			mJoyTuri = joyTuri;
		}

		@Override
		public Cursor loadInBackground() {

			// An SQLException is printed and leaves the cursor null, which is what the loader then
			// delivers.
			Cursor cursor = null;

			try {

				cursor = mHelper.getJoylarCursor(mJoyTuri);

			} catch (SQLException e) {

				e.printStackTrace();
			}

			// yangi cursor ehtiyotkorlik uchun yangilab qo'yiladi
			if (cursor != null) {
				// Counting forces the query to run here on the background thread rather than when
				// the list first reads the cursor.
				cursor.getCount();
			}

			return cursor;
		}

	}

}
