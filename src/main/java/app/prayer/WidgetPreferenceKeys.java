package app.prayer;

import s3.f_2;
import s3.h_2;

/**
 * Holds every widget key once, so readers and writers share the same objects.
 */
public abstract class WidgetPreferenceKeys {
    private static final f_2.a_2 appLanguage;
    private static final f_2.a_2 appTheme;
    private static final f_2.a_2 checkerAsr;
    private static final f_2.a_2 checkerDhuhr;
    private static final f_2.a_2 checkerFajr;
    private static final f_2.a_2 checkerIsha;
    private static final f_2.a_2 checkerMaghrib;
    private static final f_2.a_2 color;
    private static final f_2.a_2 isPremiumAvailable;
    private static final f_2.a_2 placeName;
    private static final f_2.a_2 shareText;
    private static final f_2.a_2 timeAsr;
    private static final f_2.a_2 timeDhuhr;
    private static final f_2.a_2 timeFajr;
    private static final f_2.a_2 timeFajrNext;
    private static final f_2.a_2 timeHijri;
    private static final f_2.a_2 timeIsha;
    private static final f_2.a_2 timeMaghrib;
    private static final f_2.a_2 timeSunrise;
    private static final f_2.a_2 timeToday;
    private static final f_2.a_2 timeZone;
    private static final f_2.a_2 widgetVersion;

    static {
        // The factory used for each key fixes its value type. The checkers, the premium flag and
        // the theme use h_2.a. Times and color use h_2.f. Text values use h_2.g. Only the widget
        // version uses h_2.e. Reading a key with a value of another type will not match.
        f_2.a_2 booleanKey = h_2.a("is_premium_available");
        isPremiumAvailable = booleanKey;
        // Unlike the other keys, this name has no "widget" segment; keep it as written.
        widgetVersion = h_2.e("prayer_time_widget_version");
        placeName = h_2.g("prayer_time_place_name");
        // The key strings name the stored entries. They must stay unique, and renaming one leaves
        // values saved under the old name unread.
        timeToday = h_2.f("prayer_time_widget_time_today");
        timeHijri = h_2.g("prayer_time_widget_time_hijri");
        timeZone = h_2.g("prayer_time_widget_time_zone");
        timeFajr = h_2.f("prayer_time_widget_time_fajr");
        checkerFajr = h_2.a("prayer_time_widget_checker_fajr");
        timeSunrise = h_2.f("prayer_time_widget_time_sunrise");
        timeDhuhr = h_2.f("prayer_time_widget_time_dhuhr");
        checkerDhuhr = h_2.a("prayer_time_widget_checker_dhuhr");
        timeAsr = h_2.f("prayer_time_widget_time_asr");
        checkerAsr = h_2.a("prayer_time_widget_checker_asr");
        timeMaghrib = h_2.f("prayer_time_widget_time_maghrib");
        checkerMaghrib = h_2.a("prayer_time_widget_checker_maghrib");
        timeIsha = h_2.f("prayer_time_widget_time_isha");
        checkerIsha = h_2.a("prayer_time_widget_checker_isha");
        timeFajrNext = h_2.f("prayer_time_widget_time_fajr_next");
        shareText = h_2.g("prayer_time_widget_share_text");
        appTheme = h_2.a("prayer_time_widget_app_theme");
        appLanguage = h_2.g("prayer_time_widget_app_language");
        color = h_2.f("prayer_time_widget_color");
    }

    public static final f_2.a_2 getAppLanguageKey() {
        return appLanguage;
    }

    public static final f_2.a_2 getCheckerAsrKey() {
        return checkerAsr;
    }

    public static final f_2.a_2 getTimeAsrKey() {
        return timeAsr;
    }

    public static final f_2.a_2 getTimeTodayKey() {
        return timeToday;
    }

    public static final f_2.a_2 getCheckerDhuhrKey() {
        return checkerDhuhr;
    }

    public static final f_2.a_2 getTimeDhuhrKey() {
        return timeDhuhr;
    }

    public static final f_2.a_2 getCheckerFajrKey() {
        return checkerFajr;
    }

    public static final f_2.a_2 getTimeFajrKey() {
        return timeFajr;
    }

    public static final f_2.a_2 getTimeHijriKey() {
        return timeHijri;
    }

    public static final f_2.a_2 getAppThemeKey() {
        return appTheme;
    }

    public static final f_2.a_2 getCheckerIshaKey() {
        return checkerIsha;
    }

    public static final f_2.a_2 getTimeIshaKey() {
        return timeIsha;
    }

    public static final f_2.a_2 getCheckerMaghribKey() {
        return checkerMaghrib;
    }

    public static final f_2.a_2 getTimeMaghribKey() {
        return timeMaghrib;
    }

    public static final f_2.a_2 getTimeFajrNextKey() {
        return timeFajrNext;
    }

    public static final f_2.a_2 getPlaceNameKey() {
        return placeName;
    }

    public static final f_2.a_2 getPremiumAvailableKey() {
        return isPremiumAvailable;
    }

    public static final f_2.a_2 getShareTextKey() {
        return shareText;
    }

    public static final f_2.a_2 getTimeSunriseKey() {
        return timeSunrise;
    }

    public static final f_2.a_2 getTimeZoneKey() {
        return timeZone;
    }

    public static final f_2.a_2 getColorKey() {
        return color;
    }

    public static final f_2.a_2 getWidgetVersionKey() {
        return widgetVersion;
    }
}
