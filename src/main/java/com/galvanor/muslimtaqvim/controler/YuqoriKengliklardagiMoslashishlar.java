package com.galvanor.muslimtaqvim.controler;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.R;

import app.settings.CalculationMethod;

/**
 * High-latitude adjustments for Fajr and Isha, each backed by the rule of the same meaning in the
 * shared calculator. Qollama applies none unless the sun never reaches the angle on that day.
 */
public enum YuqoriKengliklardagiMoslashishlar {
	Qollama(R.string.methodNone, CalculationMethod.None),
	YaqinNormalKenglik(R.string.methodNearestLatitude, CalculationMethod.NearestLatitude),
	TunOrtasi(R.string.methodMidnight, CalculationMethod.Midnight),
	TunningYettidanBiri(R.string.methodOneSeventh, CalculationMethod.OneSeventh),
	BurchakAsosida(R.string.methodAngleBased, CalculationMethod.AngleBased);

	public static final YuqoriKengliklardagiMoslashishlar defValue = YuqoriKengliklardagiMoslashishlar.Qollama;
	private int resourceId;
	private CalculationMethod rule;

	YuqoriKengliklardagiMoslashishlar(int id, CalculationMethod rule) {
		this.resourceId = id;
		this.rule = rule;
	}

	public CalculationMethod getRule() {
		return rule;
	}

	/**
	 * Returns the localized label and needs the app context. Use name() for a stable key.
	 */
	@Override
	public String toString() {
		return MyApp.getContext().getString(resourceId);
	}
}
