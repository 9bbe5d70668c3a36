package app.prefs

import flow.u
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import time.CalendarDate
import time.Timestamp

// Pairs the stored calendar date with the stored position offset; null if either is missing.
suspend fun getLastCheckerCalendarPosition(prefs: PrefsStore) =
    prefs.getInt("LAST_CHECKER_CALENDAR_POSITION_OFFSET").u()?.let {
        // The date is read only when an offset exists, and the pair comes back as (date, offset).
        // It is also null when CalendarDate.fromValue rejects the stored value.
        prefs.getInt("LAST_CHECKER_CALENDAR_POSITION_DATE").u()?.let { value ->
            CalendarDate.fromValue(value)?.to(it)
        }
    }

/**
 * Reads false until setQuranBookFix202204 stores true. Nothing here resets it, and the 2022-05
 * flag uses its own key.
 */
suspend fun isQuranBookFix202204(prefs: PrefsStore) =
    prefs.getBoolean("FIX_QURAN_BOOK_2022_04_01").u() ?: false

suspend fun setAdsNativeCommunity(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_COMMUNITY", value)

suspend fun getLastDuaCategoryVersion(prefs: PrefsStore) =
    prefs.getInt("LAST_DUA_CATEGORY_VERSION").u()

suspend fun isQuranBookFix202205(prefs: PrefsStore) =
    prefs.getBoolean("FIX_QURAN_BOOK_2022_05_01").u() ?: false

suspend fun setAdsNativeCommunityYa(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_COMMUNITY_YA", value)

/**
 * Emits 0 while no ayah has been stored, so collectors never see null.
 */
val PrefsStore.lastPrayingAyah: Flow<Int> get() = getInt("LAST_PRAYING_AYAH").map { it ?: 0 }

suspend fun setFcmTokenMustBeSynced(prefs: PrefsStore) =
    prefs.setBoolean("FCM_TOKEN_MUST_BE_SYNCED", false)

suspend fun setAdsNativeIxvoNor(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_DUA_BOOK", value)

/**
 * An unset time reads as 0L.
 */
suspend fun getLastPrayerCheckSyncTime(prefs: PrefsStore) =
    prefs.getLong("LAST_PRAYER_CHECK_SYNC_TIME").u() ?: 0L

/**
 * Shares its key with unsetFeedUpdateAvailable; whichever call runs last wins.
 */
suspend fun setFeedUpdateAvailable(prefs: PrefsStore) = prefs.setBoolean("FEED_UPDATE_AVAILABLE", true)

suspend fun setAdsNativeQiblaCompassAppl(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_QIBLA_COMPASS_APPL", value)

suspend fun getLastRemindNotified(prefs: PrefsStore) =
    prefs.getLong("LAST_REMIND_NOTIFIED").u() ?: 0L

suspend fun setFeedUpdateNotified(prefs: PrefsStore, value: Long) = prefs.setLong("FEED_UPDATE_NOTIFIED", value)

suspend fun setAdsNativeQiblaCompassYa(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_QIBLA_COMPASS_YA", value)

/**
 * A missing key is not reported as null: it yields the Timestamp for value 0.
 */
suspend fun getMassGiftDate(prefs: PrefsStore) = Timestamp.fromValue(prefs.getLong("MASS_GIFT_DATE").u() ?: 0L)

suspend fun unsetFeedUpdateAvailable(prefs: PrefsStore) = prefs.setBoolean("FEED_UPDATE_AVAILABLE", false)

suspend fun setAdsNativeGreeting(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_GREETING", value)

suspend fun getMassGiftDays(prefs: PrefsStore) = prefs.getInt("MASS_GIFT_DAYS").u() ?: 0

suspend fun setUserDataCheckerInit(prefs: PrefsStore) = prefs.setBoolean("USER_DATA_CHECKER_INIT", true)

suspend fun setAdsNativeGreetingAppl(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_GREETING_APPL", value)

/**
 * 10f applies until a percentage is stored.
 */
suspend fun getAdsNativePercentage(prefs: PrefsStore) = prefs.getFloat("ADS_NATIVE_PERCENTAGE").u() ?: 10f

suspend fun setPrayerMethodsFix202209(prefs: PrefsStore) =
    prefs.setBoolean("FIX_PRAYER_METHODS_2022_09_21", true)

suspend fun setAdsNativeGreetingYa(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_GREETING_YA", value)

/**
 * The built-in ID is used only while no value has been stored through setAdsNativeCommunity. The
 * other ad getters fall back the same way.
 */
suspend fun getAdsNativeCommunity(prefs: PrefsStore) = prefs.getString("ADS_NATIVE_COMMUNITY").u()
    ?: "ca-app-pub-0000000000000000~0000000000"

suspend fun setQuranBookFix202204(prefs: PrefsStore) = prefs.setBoolean("FIX_QURAN_BOOK_2022_04_01", true)

suspend fun setAdsNativeLarge(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_LARGE", value)

suspend fun getAdsNativeIxvoNor(prefs: PrefsStore) = prefs.getString("ADS_NATIVE_DUA_BOOK").u()
    ?: "ca-app-pub-0000000000000000/1111111111"

suspend fun setQuranBookFix202205(prefs: PrefsStore) = prefs.setBoolean("FIX_QURAN_BOOK_2022_05_01", true)

suspend fun setAdsNativeLargeAppl(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_LARGE_APPL", value)

suspend fun getAdsNativeGreeting(prefs: PrefsStore) = prefs.getString("ADS_NATIVE_GREETING").u()
    ?: "ca-app-pub-0000000000000000/2222222222"

suspend fun setDhikrCountRemembered(prefs: PrefsStore, value: Int) =
    prefs.setInt("DHIKR_COUNT_REMEMBERED", value)

suspend fun setAdsNativeLargeYa(prefs: PrefsStore, value: String) =
    prefs.setString("ADS_NATIVE_LARGE_YA", value)
