/*
 * Turns a Hijri date into a slash-joined key of year, month, day and weekday; for example year
 * 1445, month 9, day 1, weekday 3 gives "1445/9/1/3".
 */
package app.prayer;

import hijri.HijriDate;

public abstract class PrayerKeys {

    public static final String toKey(HijriDate hijriDate) {
        return buildKey(hijriDate);
    }

    private static final String buildKey(HijriDate hijriDate) {
        return hijriDate.getYear() + "/" + hijriDate.getMonth() + "/" + hijriDate.getDay() + "/" + hijriDate.getDayOfWeek();
    }
}
