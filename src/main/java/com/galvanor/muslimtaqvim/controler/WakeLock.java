package com.galvanor.muslimtaqvim.controler;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake from a receiver's onReceive until the service it starts is done.
 */
public class WakeLock {
	private static PowerManager.WakeLock wakeLock;

	public static synchronized void acquire(Context context) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakeLock.class.getName());
		}
		if (!wakeLock.isHeld()) wakeLock.acquire();
	}

	public static synchronized void release() {
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
	}
}
