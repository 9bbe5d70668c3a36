/*
 * Fills an in-memory widget preference set from user settings and the database. buildSnapshot
 * computes today's and tomorrow's times for the user's first place. refresh writes language,
 * theme, color, premium eligibility, today's checker states, share text and each prayer time into
 * one shared MutablePreferences. load refreshes first and then returns that same holder, so every
 * caller shares one object that each refresh overwrites in place. PreferencesHolder exposes this
 * object through the DataStore interface.
 */
package app.prayer

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.mutablePreferencesOf
import app.broadcast.isDarkTheme
import app.db.AppDatabase
import app.prayer.WidgetPreferenceKeys.appLanguageKey
import app.prayer.WidgetPreferenceKeys.appThemeKey
import app.prayer.WidgetPreferenceKeys.checkerAsrKey
import app.prayer.WidgetPreferenceKeys.checkerDhuhrKey
import app.prayer.WidgetPreferenceKeys.checkerFajrKey
import app.prayer.WidgetPreferenceKeys.checkerIshaKey
import app.prayer.WidgetPreferenceKeys.checkerMaghribKey
import app.prayer.WidgetPreferenceKeys.colorKey
import app.prayer.WidgetPreferenceKeys.placeNameKey
import app.prayer.WidgetPreferenceKeys.premiumAvailableKey
import app.prayer.WidgetPreferenceKeys.shareTextKey
import app.prayer.WidgetPreferenceKeys.timeAsrKey
import app.prayer.WidgetPreferenceKeys.timeDhuhrKey
import app.prayer.WidgetPreferenceKeys.timeFajrKey
import app.prayer.WidgetPreferenceKeys.timeFajrNextKey
import app.prayer.WidgetPreferenceKeys.timeHijriKey
import app.prayer.WidgetPreferenceKeys.timeIshaKey
import app.prayer.WidgetPreferenceKeys.timeMaghribKey
import app.prayer.WidgetPreferenceKeys.timeSunriseKey
import app.prayer.WidgetPreferenceKeys.timeTodayKey
import app.prayer.WidgetPreferenceKeys.timeZoneKey
import app.prayer.WidgetPreferenceKeys.widgetVersionKey
import app.prefs.Preferences
import app.prefs.appThemeFlow
import app.prefs.getAppUser
import app.prefs.getAppWidgetColor
import app.prefs.getLanguage
import app.settings.Prayer
import app.settings.Theme
import app.shared.checkPromptEligibility
import feed.TaskStatus
import app.event.buildShareText
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime
import alredor.shared.app.prayertimes.calculateTimes
import prayer.PrayerTimesExtended

internal class WidgetSettingsImpl(private val preferences: Preferences, private val database: AppDatabase) : WidgetSettings {
    /**
     * Starts empty and is never replaced; refresh only mutates its contents, so values from an
     * earlier refresh remain when a later one returns early.
     */
    private val store = PreferencesHolder(mutablePreferencesOf())

    /** Refreshes widget settings and returns the widget preference holder. */
    override suspend fun load(context: Context, key: String): PreferencesHolder {
        // The key argument is not used; the holder is refreshed before it is returned, so callers
        // read current values.
        this.refresh(context)
        return this.store
    }

    /** Recomputes today's location-aware prayer data and writes the widget preference snapshot. */
    override suspend fun refresh(context: Context) {
        val languagePreference = preferences.dataStore.getLanguage()
        // A missing theme preference falls back to Theme.System before it is resolved to a dark or
        // light boolean.
        val themePreference = preferences.dataStore.appThemeFlow.first() ?: Theme.System
        // With no user or no place, refresh stops here and writes nothing.
        val widgetSnapshot = buildSnapshot(preferences, database) ?: return
        // The cast expects the calculation's times to be PrayerTimesExtended and throws if they
        // are not.
        val interactiveTimes = (widgetSnapshot.calculation.prayerTimes as PrayerTimesExtended).items()
        val dateValue = widgetSnapshot.calculation.date
        val paywallDecision = checkPromptEligibility(preferences, database)
        // Checker rows are looked up by the calculation's year, month and day. A prayer with no
        // row, or with a status other than Done, is stored as false.
        val checkersToday = database.prayerCheckerQueries.statusesForDate(dateValue.year, dateValue.monthNumber, dateValue.dayOfMonth).executeAsList()
        with(store.preferences) {
            set(appLanguageKey, languagePreference.name)
            set(appThemeKey, themePreference.isDarkTheme(context))
            set(premiumAvailableKey, paywallDecision)
            set(colorKey, getAppWidgetColor(preferences.dataStore) ?: -1L)
            set(widgetVersionKey, 1)
            set(placeNameKey, widgetSnapshot.placeName)
            set(timeTodayKey, widgetSnapshot.calculation.date.atStartOfDayIn(widgetSnapshot.timeZone).toEpochMilliseconds())
            set(timeHijriKey, PrayerKeys.toKey(widgetSnapshot.calculation.hijriDate))
            set(timeZoneKey, widgetSnapshot.timeZone.id)
            set(checkerFajrKey, checkersToday.firstOrNull { it.prayer == Prayer.Fajr }?.status == TaskStatus.Done)
            set(checkerDhuhrKey, checkersToday.firstOrNull { it.prayer == Prayer.Dhuhr }?.status == TaskStatus.Done)
            set(checkerAsrKey, checkersToday.firstOrNull { it.prayer == Prayer.Asr }?.status == TaskStatus.Done)
            set(checkerMaghribKey, checkersToday.firstOrNull { it.prayer == Prayer.Maghrib }?.status == TaskStatus.Done)
            set(checkerIshaKey, checkersToday.firstOrNull { it.prayer == Prayer.Isha }?.status == TaskStatus.Done)
            set(timeFajrNextKey, widgetSnapshot.nextFajr.toEpochMilliseconds())
            set(shareTextKey, widgetSnapshot.shareText)
            // Only the six named times get keys. For example, a Fajr item's instant is stored
            // under timeFajrKey as epoch milliseconds, while any other name is skipped by
            // return@forEach, which moves on to the next item.
            interactiveTimes.forEach {
                val targetKey = when (it.name) {
                    Prayer.Fajr -> timeFajrKey
                    Prayer.Sunrise -> timeSunriseKey
                    Prayer.Dhuhr -> timeDhuhrKey
                    Prayer.Asr -> timeAsrKey
                    Prayer.Maghrib -> timeMaghribKey
                    Prayer.Isha -> timeIshaKey
                    else -> return@forEach
                }
                set(targetKey, (it.time as Instant).toEpochMilliseconds())
            }
        }
    }

    /**
     * Presents a single MutablePreferences object as a DataStore; data is a state flow created
     * over that same object.
     */
    class PreferencesHolder(val preferences: MutablePreferences) : DataStore<androidx.datastore.preferences.core.Preferences> {
        override val data: MutableStateFlow<MutablePreferences> = MutableStateFlow(this.preferences)

        override suspend fun updateData(
            transform: suspend (t: androidx.datastore.preferences.core.Preferences) -> androidx.datastore.preferences.core.Preferences,
        ): androidx.datastore.preferences.core.Preferences {
            // The transform receives the live preferences, and its result is returned to the
            // caller without being stored, so data keeps pointing at the original object.
            return transform(this.preferences)
        }
    }

    companion object {
        /** Computes today's prayer data for the user's first place, or null when there is no user or place. */
        suspend fun buildSnapshot(preferences: Preferences, database: AppDatabase): PrayerSnapshot? {
            val currentUser = getAppUser(preferences.dataStore)
            // Only the first saved place is used; a missing user or an empty place list yields
            // null.
            val location = currentUser?.places?.firstOrNull() ?: return null
            // executeAsOne expects exactly one method row for the place's method id and throws
            // otherwise.
            val prayerMethod = database.prayerMethodQueries.findByNameId(location.methodNameId).executeAsOne()
            // Times use the device's zone, not a zone stored with the place.
            val timeZone = TimeZone.currentSystemDefault()
            val zeroTime = Clock.System.now()
            val todayPrayers = calculateTimes(location, prayerMethod, timeZone, zeroTime, 0)
            // Shifting now by one day gives tomorrow's calculation; only its peek() value is kept,
            // as nextFajr.
            val nextDayPrayers = calculateTimes(location, prayerMethod, timeZone, zeroTime.plus(1.toDuration(DurationUnit.DAYS)), 0)
            // Share text uses today's date in the same system zone as the calculation.
            val shareContent = buildShareText(location, zeroTime.toLocalDateTime(timeZone).date, timeZone, todayPrayers.prayerTimes)
            return PrayerSnapshot(timeZone, location.name, todayPrayers, (nextDayPrayers.prayerTimes as PrayerTimesExtended).peek(), shareContent)
        }
    }
}
