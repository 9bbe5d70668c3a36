package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.os.Bundle;

import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.dialogs.YangiJoyKiritishDialogi;
import com.galvanor.muslimtaqvim.models.Joy;
import com.galvanor.muslimtaqvim.models.JoyTurlari;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapActivity extends Activity {

	private GoogleMap googleMap;
	private JoyTurlari tanlanganTur;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.setLanguage();
		setContentView(R.layout.activity_google_map);
		tanlanganTur = (JoyTurlari) getIntent().getSerializableExtra("JoyTuru");
		// Loading map; the rest of the setup runs once the map is ready.
		initilizeMap();
	}

	private void setUpMap() {
		try {
			try {
				googleMap.setMyLocationEnabled(true);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			UiSettings va = googleMap.getUiSettings();
			va.setCompassEnabled(true);
			va.setZoomGesturesEnabled(true);
			va.setScrollGesturesEnabled(true);

			googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

				@Override
				public void onMapClick(final LatLng latLng) {
					// The callback is left empty. The dialog still gets the tapped point and the
					// type read from the intent, which may be null.
					YangiJoyKiritishDialogi.OnPlaceAdd bsh = new YangiJoyKiritishDialogi.OnPlaceAdd() {

						@Override
						public void OnPlaceSelect(Joy joy) {
						}
					};
					YangiJoyKiritishDialogi as = new YangiJoyKiritishDialogi(
							GoogleMapActivity.this, bsh, latLng, tanlanganTur);
					as.show();
				}
			});

			UserInfosDatabase sql = new UserInfosDatabase(this);
			Tuzilma sett = sql.SozlamalarniOl();

			// Saved coordinates must parse as doubles. A missing or non-numeric value throws here,
			// so the camera and marker are never set.
			double kenglik = Double.parseDouble(sett.get("Kenglik").toString());
			double uzunlik = Double.parseDouble(sett.get("Uzunlik").toString());

			LatLng location = new LatLng(kenglik, uzunlik);

			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(location).tilt(15) // Sets the tilt of the camera to
												// 15 degrees
					.zoom(15) // Sets the zoom
					.build(); // Creates a CameraPosition from the builder
			googleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));

			googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(kenglik, uzunlik)).title("Here I am"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * function to load map If map is not created it will create it for you
	 * */
	private void initilizeMap() {
		// Only the first call looks the map up; later calls keep the existing instance.
		if (googleMap == null) {
			((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap map) {
					googleMap = map;
					setUpMap();
				}
			});
		}
	}
}
