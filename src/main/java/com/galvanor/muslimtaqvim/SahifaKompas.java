/*
 * Shows the qibla as a needle turned by the phone's live heading. onCreateView reads the saved
 * coordinates, computes the bearing to the Kaaba once with qiblaYonalishi and builds the compass
 * view. onResume registers for accelerometer and magnetic readings, and onPause drops them.
 * onSensorChanged keeps the latest reading of each sensor and, once both exist, turns the needle
 * by the bearing less the phone's azimuth. The title is set through the activity stored in
 * onAttach.
 */
package com.galvanor.muslimtaqvim;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvanor.muslimtaqvim.controler.ActivityFragmentCommunication;
import com.galvanor.muslimtaqvim.controler.Tuzilma;
import com.galvanor.muslimtaqvim.dao.UserInfosDatabase;
import com.galvanor.muslimtaqvim.widget.CompassView;

/**
 * Qibla page: the Kaaba needle points towards Makkah from the saved location, turned by the
 * phone's heading.
 */
public class SahifaKompas extends TrackerFragment implements SensorEventListener {
	/**
	 * Degrees, with north and east positive.
	 */
	private static final double KAABA_LAT = 21.4225, KAABA_LNG = 39.8262;

	ActivityFragmentCommunication comm;
	private SensorManager sensorManager;
	private CompassView compassView;
	private float[] gravity;
	private float[] geomagnetic;
	private double qibla;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyApp.setLanguage();
		Context ctx = inflater.getContext();

		// Same fallback place as Jadval when no location is saved.
		double lat = 41.35860565, lng = 69.36215544;
		Tuzilma ht = new UserInfosDatabase(ctx).SozlamalarniOl();
		// Both keys must be present, or the fallback stays. Stored text that is not a number makes
		// parseDouble throw.
		if (ht.get("Kenglik") != null && ht.get("Uzunlik") != null) {
			lat = Double.parseDouble(ht.get("Kenglik").toString());
			lng = Double.parseDouble(ht.get("Uzunlik").toString());
		}
		qibla = qiblaYonalishi(lat, lng);

		FrameLayout rootView = new FrameLayout(ctx);
		compassView = new CompassView(ctx, null);
		compassView.setImageResource(R.drawable.ic_kaba);
		compassView.setVibrateOnDegrees(true, 0);
		rootView.addView(compassView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Before any sensor event the needle shows the bearing from north.
		compassView.setDegrees((float) qibla);

		// The sensor manager is obtained only here, so onResume and onPause depend on onCreateView
		// having run first.
		sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		return rootView;
	}

	/** Initial great-circle bearing from the place to the Kaaba, in degrees clockwise from north. */
	static double qiblaYonalishi(double lat, double lng) {
		// Worked example with the fallback place, about 41.36 N and 69.36 E. dLng is about -29.54
		// degrees and y about -0.493. x is about 0.294 - 0.575 = -0.280, so atan2 gives about
		// -119.6 degrees.
		double phi = Math.toRadians(lat), kaabaPhi = Math.toRadians(KAABA_LAT);
		double dLng = Math.toRadians(KAABA_LNG - lng);
		double y = Math.sin(dLng);
		double x = Math.cos(phi) * Math.tan(kaabaPhi) - Math.sin(phi) * Math.cos(dLng);
		// atan2 returns -180 to 180. Adding 360 and taking the remainder maps it into 0 to 360, so
		// -119.6 becomes 240.4.
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	@Override
	public void onResume() {
		super.onResume();
		comm.setFragmentTitle(getResources().getString(R.string.Qibla));
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onPause() {
		// unregisterListener(this) drops both sensors at once.
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		comm = (ActivityFragmentCommunication) activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Copies are kept because the framework may reuse the event's value arrays.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			gravity = event.values.clone();
		else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			geomagnetic = event.values.clone();
		if (gravity == null || geomagnetic == null)
			return;
		float[] r = new float[9];
		// When no matrix can be computed from the readings, the needle keeps its last angle.
		if (SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
			float[] orientation = new float[3];
			SensorManager.getOrientation(r, orientation);
			// The azimuth lies in -180 to 180, so the +360 keeps the sum non-negative. For
			// example, qibla 240 and azimuth -30 give (240 + 30 + 360) % 360 = 270.
			double azimuth = Math.toDegrees(orientation[0]);
			// The needle turns by the qibla bearing less the heading the phone points to.
			compassView.setDegrees((float) ((qibla - azimuth + 360) % 360));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
