package com.galvanor.muslimtaqvim.controler;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;

/**
 * Asr juristic methods. asrFactor is the shadow length (times the object's height) added at
 * noon: 1 for the standard schools, 2 for the Hanafi school.
 */
public enum YuridikUslublar {
	Shofeiy(R.string.madhabStandard, 1),
	Hanafiy(R.string.madhabHanafi, 2);

	public static final YuridikUslublar defValue = YuridikUslublar.Hanafiy;
	private int resourceId;
	private int asrFactor;

	YuridikUslublar(int id, int asrFactor) {
		this.resourceId = id;
		this.asrFactor = asrFactor;
	}

	public int getAsrFactor() {
		return asrFactor;
	}

	/**
	 * Returns the localized label and needs the app context. Use name() for a stable key.
	 */
	@Override
	public String toString() {
		return MyApp.getContext().getString(resourceId);
	}

	/**
	 * Summary text: the label with the shadow length, e.g. "Hanafi (2)".
	 */
	public String toString2() {
		return toString() + " (" + asrFactor + ")";
	}
}
