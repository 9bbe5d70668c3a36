/*
 * Serves one location request at a time. init stores the callback, registers one shared listener
 * with each enabled provider and schedules a fallback on the handler. Whichever comes first wins:
 * a fix cancels the fallback and removes updates, while the fallback removes updates and reports a
 * last known location. The no-argument Handler binds to the constructing thread's Looper, so that
 * thread needs one and runs the fallback.
 */
package com.galvanor.muslimtaqvim.controler;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * Finds the device's location once: listens to the GPS and network providers, hands the first fix
 * to the caller and stops. If none comes within 20 seconds, the newer of the providers' last known
 * locations is handed over instead, when there is one.
 */
public class JoyniAniqlagich {
	/**
	 * Fallback delay in milliseconds.
	 */
	private static final long KUTISH = 20000L;

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	private LocationManager lm;
	private LocationResult locationResult;
	/**
	 * Set by init and read again by the fallback, so it asks only the providers that were enabled.
	 */
	private boolean gpsEnabled = false;
	private boolean networkEnabled = false;
	private Handler handler = new Handler();

	/** Returns false when neither provider is enabled; nothing is reported then. */
	public boolean init(Context context, LocationResult result) {
		locationResult = result;
		// The manager is fetched once and reused by later init calls.
		if (lm == null)
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Each check has its own try, so a failure on one provider still lets the other be
		// checked. A failed check leaves its flag unchanged.
		try {
			gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (!gpsEnabled && !networkEnabled)
			return false;
		try {
			// Zero time and distance ask for every update. Without location permission this throws
			// SecurityException and init returns false without posting the fallback.
			if (gpsEnabled)
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
			if (networkEnabled)
				lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		} catch (SecurityException ex) {
			ex.printStackTrace();
			return false;
		}
		handler.postDelayed(getLastLocation, KUTISH);
		return true;
	}

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Cancelling the pending fallback keeps the caller from getting a second location.
			handler.removeCallbacks(getLastLocation);
			// this is the shared listener, so both providers stop together.
			lm.removeUpdates(this);
			locationResult.gotLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	private final Runnable getLastLocation = new Runnable() {
		@Override
		public void run() {
			lm.removeUpdates(locationListener);
			Location gps = null, net = null;
			try {
				if (gpsEnabled)
					gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (networkEnabled)
					net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (SecurityException ex) {
				ex.printStackTrace();
			}
			// The newer fix wins: GPS time 1000 against network 2000 picks network, and equal
			// times pick network too. When neither provider has a last location, nothing is
			// reported.
			if (gps != null && net != null)
				locationResult.gotLocation(gps.getTime() > net.getTime() ? gps : net);
			else if (gps != null)
				locationResult.gotLocation(gps);
			else if (net != null)
				locationResult.gotLocation(net);
		}
	};
}
