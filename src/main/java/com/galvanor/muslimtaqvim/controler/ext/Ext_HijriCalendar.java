package com.galvanor.muslimtaqvim.controler.ext;

import com.galvanor.muslimtaqvim.controler.HijriyTaqvimHisoblagich;

import java.util.GregorianCalendar;

/**
 * Hijri date of a Gregorian day, shifted by adjustment days; worked out once by
 * HijriyTaqvimHisoblagich. The caller's calendar is not changed.
 */
public class Ext_HijriCalendar {
	private int hijriDay;
	private int hijriMonth;
	private int hijriYear;
	private String hijriMonthName;

	public Ext_HijriCalendar(GregorianCalendar date, int adjustment) {
		// weekday, day, month name, year, day, zero-based month
		String[] sana = new HijriyTaqvimHisoblagich().getIslamicDate(date, adjustment);
		hijriDay = Integer.parseInt(sana[1]);
		hijriMonthName = sana[2];
		hijriYear = Integer.parseInt(sana[3]);
		hijriMonth = Integer.parseInt(sana[5]) + 1;
	}

	public int getHijriDay() {
		return hijriDay;
	}

	/** 1 to 12: 1 is Muharram. */
	public int getHijriMonth() {
		return hijriMonth;
	}

	public int getHijriYear() {
		return hijriYear;
	}

	public String getHijriMonthName() {
		return hijriMonthName;
	}
}
