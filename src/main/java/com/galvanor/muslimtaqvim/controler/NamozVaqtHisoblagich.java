package com.galvanor.muslimtaqvim.controler;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

import alredor.core.PrayerAdjustments;
import kotlinx.datetime.Instant;
import kotlinx.datetime.TimeZone;
import prayer.Measure;
import prayer.MethodParams;
import prayer.PrayerConfig;
import prayer.PrayerTimes;
import prayer.RawPrayerTimes;

/**
 * Prayer-time calculator of the older screens. The astronomy is done by the shared
 * prayer.PrayerTimes; this class maps the saved settings (method, madhab, high-latitude rule,
 * minute offsets) onto its configuration.
 */
public class NamozVaqtHisoblagich {
	private HisoblashUsullari calculationMethod = HisoblashUsullari.defValue;
	private YuridikUslublar asrJurusticionType = YuridikUslublar.defValue;
	private YuqoriKengliklardagiMoslashishlar highLatsMethod = YuqoriKengliklardagiMoslashishlar.defValue;
	private double fajrMinutes, dhuhrMinutes, asrMinutes, maghribMinutes, ishaMinutes;
	private String countryCode;
	private String cityName;

	public NamozVaqtHisoblagich(Context context) {
	}

	/**
	 * Age in years from which prayers are owed: 12 for a male (jins 0), 9 for a female (jins 1),
	 * the earliest ages of maturity in the Hanafi school.
	 */
	public static int getStartYear(int jins) {
		return jins == 1 ? 9 : 12;
	}

	public void setCalculationMethod(HisoblashUsullari calculationMethod) {
		this.calculationMethod = calculationMethod;
	}

	public void setAsrJurusticionType(YuridikUslublar asrJurusticionType) {
		this.asrJurusticionType = asrJurusticionType;
	}

	public void setHighLatsMethod(YuqoriKengliklardagiMoslashishlar highLatsMethod) {
		this.highLatsMethod = highLatsMethod;
	}

	public void setFajrMinutes(double fajrMinutes) {
		this.fajrMinutes = fajrMinutes;
	}

	public void setDhuhrMinutes(double dhuhrMinutes) {
		this.dhuhrMinutes = dhuhrMinutes;
	}

	public void setAsrMinutes(double asrMinutes) {
		this.asrMinutes = asrMinutes;
	}

	public void setMaghribMinutes(double maghribMinutes) {
		this.maghribMinutes = maghribMinutes;
	}

	public void setIshaMinutes(double ishaMinutes) {
		this.ishaMinutes = ishaMinutes;
	}

	/**
	 * The country code picks the high-latitude rule when Qollama is set and Fajr or Isha can't be
	 * solved.
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Kept with the settings; the shared calculator works from coordinates only.
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Returns seven hours of the day in the zone of sana, in the order Fajr, sunrise, Dhuhr, Asr,
	 * sunset, Maghrib, Isha (e.g. 13.5 = 13:30). A value is NaN when the sun never reaches the
	 * needed altitude, and may lie below 0 or above 24 when it falls on the day before or after.
	 */
	public double[] getPrayerTimes(GregorianCalendar sana, double lat, double lng) {
		PrayerConfig config = new PrayerConfig();
		config.setLatitude(lat);
		config.setLongitude(lng);
		if (countryCode != null)
			config.setCountryCode(countryCode);
		config.setCalcMethod(methodParams(calculationMethod));
		config.setAsrFactor(asrJurusticionType.getAsrFactor());
		config.setHighLatRule(highLatsMethod.getRule());
		config.setUtcOffsetSeconds(sana.getTimeZone().getOffset(sana.getTimeInMillis()) / 1000);

		// The method's own offsets (only OZM has any) plus the user's minutes from the settings.
		double[] m = methodAdjustments(calculationMethod);
		config.setAdjustments(new PrayerAdjustments(m[0] + fajrMinutes, m[1], m[2] + dhuhrMinutes,
				m[3] + asrMinutes, m[4] + maghribMinutes, m[5] + ishaMinutes));

		RawPrayerTimes t = new PrayerTimes(config).calculate(
				Instant.Companion.fromEpochMilliseconds(sana.getTimeInMillis()),
				TimeZone.Companion.of(sana.getTimeZone().getID()));
		return new double[]{t.peek(), t.first(), t.reload(), t.latest(), t.pending(), t.snapshot(), t.next()};
	}

	/**
	 * Turns hours of the day into dates on the day of sana, rounded to the nearest minute; hours
	 * past 24 or below 0 land on the next or previous day. A NaN keeps the moment of sana.
	 */
	public GregorianCalendar[] getTimeInGregorian(double[] vaqtlar, GregorianCalendar sana) {
		GregorianCalendar[] natija = new GregorianCalendar[vaqtlar.length];
		for (int i = 0; i < vaqtlar.length; i++) {
			GregorianCalendar c = new GregorianCalendar(sana.getTimeZone());
			c.setTimeInMillis(sana.getTimeInMillis());
			if (!Double.isNaN(vaqtlar[i])) {
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				c.add(Calendar.MINUTE, (int) Math.floor(vaqtlar[i] * 60.0 + 0.5));
			}
			natija[i] = c;
		}
		return natija;
	}

	/**
	 * Twilight angles (or minutes after sunset) of each method. OZM, MWL and Makkah follow
	 * res/raw/prayer_methods.json; Jafari, Karachi, ISNA, Egypt and UOIF are their published
	 * angles; the fixed interval method is 19.5 degrees for Fajr and 90 minutes for Isha. The
	 * others use the shared default, 18 and 15 degrees.
	 */
	private static MethodParams methodParams(HisoblashUsullari usul) {
		switch (usul) {
			case OZM:
				return angles(15.0, 15.0);
			case MWL:
				return angles(18.0, 17.0);
			case Makkah:
				return new MethodParams(Measure.Angle, 18.5, Measure.Angle, 1, Measure.Minutes, 0.0, Measure.Minutes, 90.0);
			case Jafari:
				return new MethodParams(Measure.Angle, 16.0, Measure.Angle, 1, Measure.Angle, 4.0, Measure.Angle, 14.0);
			case Karachi:
				return angles(18.0, 18.0);
			case ISNA:
				return angles(15.0, 15.0);
			case Misr:
				return angles(19.5, 17.5);
			case UOIF:
				return angles(12.0, 12.0);
			case FixedAngleInterval:
				return new MethodParams(Measure.Angle, 19.5, Measure.Angle, 1, Measure.Minutes, 0.0, Measure.Minutes, 90.0);
			default:
				return MethodParams.Companion.getDEFAULT();
		}
	}

	private static MethodParams angles(double fajr, double isha) {
		return new MethodParams(Measure.Angle, fajr, Measure.Angle, 1, Measure.Minutes, 0.0, Measure.Angle, isha);
	}

	/**
	 * Minutes for fajr, sunrise, dhuhr, asr, maghrib, isha; OZM's come from
	 * res/raw/prayer_methods.json.
	 */
	private static double[] methodAdjustments(HisoblashUsullari usul) {
		if (usul == HisoblashUsullari.OZM)
			return new double[]{0.0, -3.0, 5.0, 0.0, 3.0, 0.0};
		return new double[6];
	}
}
