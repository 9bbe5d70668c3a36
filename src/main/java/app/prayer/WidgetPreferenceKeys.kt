/*
 * Names each entry of the prayer-time widget's preference store as a typed key, so the code that
 * writes an entry and the code that reads it share one name and one value type. The object only
 * declares keys, and the values live in whatever DataStore<Preferences> they are used with.
 */
package app.prayer

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * The string given to each factory is the name stored on disk, so renaming one leaves values saved
 * under the old name unread.
 */
object WidgetPreferenceKeys {
    // The factory used for each key fixes its value type. The checkers, the premium flag and
    // the theme use booleanPreferencesKey. Times and color use longPreferencesKey. Text values use
    // stringPreferencesKey. Only the widget version uses intPreferencesKey. Reading a key with a
    // value of another type will not match.
    val premiumAvailableKey: Preferences.Key<Boolean> = booleanPreferencesKey("is_premium_available")
    /**
     * Stored as an Int, unlike the other numeric entries, which are Longs.
     */
    val widgetVersionKey: Preferences.Key<Int> = intPreferencesKey("prayer_time_widget_version")
    val placeNameKey: Preferences.Key<String> = stringPreferencesKey("prayer_time_place_name")
    val timeTodayKey: Preferences.Key<Long> = longPreferencesKey("prayer_time_widget_time_today")
    val timeHijriKey: Preferences.Key<String> = stringPreferencesKey("prayer_time_widget_time_hijri")
    val timeZoneKey: Preferences.Key<String> = stringPreferencesKey("prayer_time_widget_time_zone")
    /**
     * Fajr, Dhuhr, Asr, Maghrib and Isha each pair a time key with a checker key, while sunrise
     * has only a time key.
     */
    val timeFajrKey: Preferences.Key<Long> = longPreferencesKey("prayer_time_widget_time_fajr")
    val checkerFajrKey: Preferences.Key<Boolean> = booleanPreferencesKey("prayer_time_widget_checker_fajr")
    val timeSunriseKey: Preferences.Key<Long> = longPreferencesKey("prayer_time_widget_time_sunrise")
    val timeDhuhrKey: Preferences.Key<Long> = longPreferencesKey("prayer_time_widget_time_dhuhr")
    val checkerDhuhrKey: Preferences.Key<Boolean> = booleanPreferencesKey("prayer_time_widget_checker_dhuhr")
    val timeAsrKey: Preferences.Key<Long> = longPreferencesKey("prayer_time_widget_time_asr")
    val checkerAsrKey: Preferences.Key<Boolean> = booleanPreferencesKey("prayer_time_widget_checker_asr")
    val timeMaghribKey: Preferences.Key<Long> = longPreferencesKey("prayer_time_widget_time_maghrib")
    val checkerMaghribKey: Preferences.Key<Boolean> = booleanPreferencesKey("prayer_time_widget_checker_maghrib")
    val timeIshaKey: Preferences.Key<Long> = longPreferencesKey("prayer_time_widget_time_isha")
    val checkerIshaKey: Preferences.Key<Boolean> = booleanPreferencesKey("prayer_time_widget_checker_isha")
    /**
     * A second Fajr time, held apart from timeFajrKey under its own name.
     */
    val timeFajrNextKey: Preferences.Key<Long> = longPreferencesKey("prayer_time_widget_time_fajr_next")
    val shareTextKey: Preferences.Key<String> = stringPreferencesKey("prayer_time_widget_share_text")
    /**
     * The theme is a Boolean here, so only two states fit under this key.
     */
    val appThemeKey: Preferences.Key<Boolean> = booleanPreferencesKey("prayer_time_widget_app_theme")
    val appLanguageKey: Preferences.Key<String> = stringPreferencesKey("prayer_time_widget_app_language")
    val colorKey: Preferences.Key<Long> = longPreferencesKey("prayer_time_widget_color")
}
