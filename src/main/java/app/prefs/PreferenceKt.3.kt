package app.prefs

import app.settings.AdNetwork
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import time.CalendarDate

// Preference accessors for prayer book zoom, FCM token sync, recite and dhikr
// counters, calendar position, and ad unit identifiers.

public suspend fun PrefsStore.getMivaVanZoom(): Float {
  return getFloat("PRAYER_BOOK_ZOOM").first() ?: 1F
}

/**
 * Saving always marks the token for sync, even when the same token was saved before.
 */
public suspend fun PrefsStore.saveFcmToken(token: String) {
  setString("FCM_TOKEN", token)
  setBoolean("FCM_TOKEN_MUST_BE_SYNCED", true)
}

public suspend fun PrefsStore.saveNativeMivaVanAd(id: String) {
  setString("ADS_NATIVE_PRAYER_BOOK_YA", id)
}

/**
 * Defaults to true when never stored, so a token counts as unsynced until the flag is set to
 * false.
 */
public suspend fun PrefsStore.isFcmTokenMustBeSynced(): Boolean {
  return getBoolean("FCM_TOKEN_MUST_BE_SYNCED").first() ?: true
}

public suspend fun PrefsStore.getReciteRepeatCount(): Int {
  return getInt("RECITE_REPEAT_COUNT").first() ?: 1
}

public suspend fun PrefsStore.saveLastCheckerCalendarPosition(date: CalendarDate, listIndex: Int) {
  setInt("LAST_CHECKER_CALENDAR_POSITION_DATE", date.toDayIndex())
  setInt("LAST_CHECKER_CALENDAR_POSITION_OFFSET", listIndex)
}

public suspend fun PrefsStore.saveNativePrayerTimesAd(id: String) {
  setString("ADS_NATIVE_PRAYER_TIMES", id)
}

public fun PrefsStore.getAccessToken(): Flow<String?> = getString("ACCESS_TOKEN")

public fun PrefsStore.getRefreshToken(): Flow<String?> = getString("REFRESH_TOKEN")

/**
 * For example, sura 2 ayah 255 is stored as 2255; the two parts stay separable only while ayah is
 * below 1000.
 */
public suspend fun PrefsStore.saveLastPrayingAyah(suraNumber: Int, aya: Int) {
  // Stored as a single number: sura * 1000 + ayah
  setInt("LAST_PRAYING_AYAH", suraNumber * 1000 + aya)
}

public suspend fun PrefsStore.saveNativePrayerTimesApplAd(id: String) {
  setString("ADS_NATIVE_PRAYER_TIMES_APPL", id)
}

public suspend fun PrefsStore.getAdsIdlePercentage(): Float {
  return getFloat("ADS_IDLE_PERCENTAGE").first() ?: 0F
}

public suspend fun PrefsStore.getDhikrCountRemembered(default: Int = 0): Int {
  return getInt("DHIKR_COUNT_REMEMBERED").first() ?: default
}

public suspend fun PrefsStore.setReciteRepeatCount(count: Int) {
  setInt("RECITE_REPEAT_COUNT", count)
}

public suspend fun PrefsStore.saveNativePrayerTimesYa(id: String) {
  setString("ADS_NATIVE_PRAYER_TIMES_YA", id)
}

public suspend fun PrefsStore.getAdsNetwork(): AdNetwork {
  // When no network was ever stored, null is passed to fromValue.
  return AdNetwork.fromValue(getString("ADS_NETWORK").first())
}

public suspend fun PrefsStore.setDhikrCount(count: Int) {
  setInt("DHIKR_COUNT", count)
}

public suspend fun PrefsStore.saveNativeQaza(id: String) {
  setString("ADS_NATIVE_QAZA", id)
}
