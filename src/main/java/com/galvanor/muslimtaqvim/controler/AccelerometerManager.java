/*
 * All state is static, so one accelerometer registration serves the whole process. isSupported
 * fetches and caches the SensorManager, startListening registers the shared sensor callback and
 * stores the listener, and stopListening unregisters it. Calls must come in that order:
 * startListening before isSupported dereferences a null manager. Each sensor event is compared
 * with the previous one by the sum of its three axes.
 */
package com.galvanor.muslimtaqvim.controler;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer for one listener at a time: every reading goes to
 * onAccelerationChanged, and a jump of the summed axes above the threshold, at most one per
 * interval, is reported as a shake.
 */
public class AccelerometerManager {
	/**
	 * Limit on the change of x+y+z between two readings, in m/s² like the sensor values.
	 */
	private static final float THRESHOLD = 15.0f;
	/**
	 * Smallest gap, in milliseconds, between two reported shakes.
	 */
	private static final long INTERVAL_MS = 200;

	private static SensorManager sensorManager;
	private static AccelerometerListener listener;
	private static boolean running = false;

	public static boolean isSupported(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return sensorManager != null && !sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
	}

	public static boolean isListening() {
		return running;
	}

	/** isSupported must have been called first. */
	public static void startListening(AccelerometerListener accelerometerListener) {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			listener = accelerometerListener;
			// running is true only when registration succeeded.
			running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public static void stopListening() {
		running = false;
		if (sensorManager != null) sensorManager.unregisterListener(sensorEventListener);
	}

	private static final SensorEventListener sensorEventListener = new SensorEventListener() {
		private long lastUpdate = 0, lastShake = 0;
		private float lastX, lastY, lastZ;

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Event timestamps are nanoseconds, so dividing gives milliseconds, e.g. 5,000,000,000
			// → 5000.
			long now = event.timestamp / 1000000;
			float x = event.values[0], y = event.values[1], z = event.values[2];
			// The first event has no previous reading, so it only starts the shake clock. This
			// state lives in the shared callback and is kept across stop and start.
			if (lastUpdate == 0) {
				lastShake = now;
			} else if (now > lastUpdate) {
				// E.g. previous 0+0+9.8 and now 12+5+9.8 give a force of 17, above 15.
				float force = Math.abs(x + y + z - lastX - lastY - lastZ);
				if (force > THRESHOLD) {
					// Every strong jump moves lastShake, so a shake is reported only when 200 ms
					// have passed since the previous strong jump. That includes the first 200 ms
					// after the first event.
					if (now - lastShake >= INTERVAL_MS) listener.onShake(force);
					lastShake = now;
				}
			}
			lastX = x;
			lastY = y;
			lastZ = z;
			lastUpdate = now;
			// onShake for an event is therefore delivered before that event's
			// onAccelerationChanged.
			listener.onAccelerationChanged(x, y, z);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
}
