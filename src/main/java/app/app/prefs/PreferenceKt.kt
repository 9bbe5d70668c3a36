package app.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import alredor.core.AppUser

// Top-level preference accessors that read and write app settings through the prefs store.
private val LAST_REMIND_NOTIFIED = "LAST_REMIND_NOTIFIED"

public suspend fun setLastRemindNotified(store: PrefsStore, value: Long) {
  store.setLong(LAST_REMIND_NOTIFIED, value)
}

private val ADS_NATIVE_SMALL = "ADS_NATIVE_SMALL"

public suspend fun setAdsNativeSmall(store: PrefsStore, value: String) {
  store.setString(ADS_NATIVE_SMALL, value)
}

/**
 * This reads a single snapshot with first(), so later changes are not seen. Use observeAppUser to
 * track updates.
 */
public suspend fun getAppUser(store: PrefsStore): AppUser? = observeAppUser(store).first()

private val NATIVE_POST_VIEW_BL = "ADS_NATIVE_POST_VIEW_YA"

/**
 * The hard-coded id is returned only when the key has never been set. A stored value always wins.
 */
public suspend fun getAdsNativePostViewId(store: PrefsStore): String =
    store.getString(NATIVE_POST_VIEW_BL).first() ?: "R-M-XXXXXXX-4"

private val VER_2_8_NEWS_OPENED_MAIN_MENU: String = "VER_2_8_NEWS_OPENED_MAIN_MENU"

public suspend fun setNewsOpenedMainMenu(store: PrefsStore, value: Boolean) {
  store.setBoolean(VER_2_8_NEWS_OPENED_MAIN_MENU, value)
}

private val ADS_NATIVE_SMALL_APPL = "ADS_NATIVE_SMALL_APPL"

public suspend fun setAdsNativeSmallAppl(store: PrefsStore, value: String) {
  store.setString(ADS_NATIVE_SMALL_APPL, value)
}

/**
 * The flow emits null while APP_USER is unset, and emits again each time the stored string
 * changes.
 */
public fun observeAppUser(store: PrefsStore): Flow<AppUser?> =
    store
        .getString("APP_USER")
        .map { user ->
          if (user != null) {
            // Only non-null strings reach parseAppUser. The store is passed through as well.
            parseAppUser(store, user)
          } else {
            null
          }
        }

private val NATIVE_PRAYER_BOOK_BL = "ADS_NATIVE_PRAYER_BOOK_YA"

public suspend fun getAdsNativeMivaVanId(store: PrefsStore): String =
    store.getString(NATIVE_PRAYER_BOOK_BL).first() ?: "R-M-XXXXXXX-5"

private val VER_2_8_NEWS_OPENED_MENU_COMMUNITY: String =
    "VER_2_8_NEWS_OPENED_MENU_COMMUNITY"

public suspend fun setNewsOpenedMenuCommunity(store: PrefsStore, value: Boolean) {
  store.setBoolean(VER_2_8_NEWS_OPENED_MENU_COMMUNITY, value)
}

private val ADS_NATIVE_SMALL_YA = "ADS_NATIVE_SMALL_YA"

public suspend fun setAdsNativeSmallYa(store: PrefsStore, value: String) {
  store.setString(ADS_NATIVE_SMALL_YA, value)
}

private val APP_WIDGET_COLOR = "APP_WIDGET_COLOR"

public suspend fun getAppWidgetColor(store: PrefsStore): Long? =
    store.getLong(APP_WIDGET_COLOR).first()

private val NATIVE_QAZA_BL = "ADS_NATIVE_QAZA_YA"

public suspend fun getAdsNativeQazaId(store: PrefsStore): String =
    store.getString(NATIVE_QAZA_BL).first() ?: "R-M-XXXXXXX-10"

private val VER_2_8_NEWS_OPENED_MENU_QUESTIONS: String =
    "VER_2_8_NEWS_OPENED_MENU_QUESTIONS"

public suspend fun setNewsOpenedMenuQuestions(store: PrefsStore, value: Boolean) {
  store.setBoolean(VER_2_8_NEWS_OPENED_MENU_QUESTIONS, value)
}

/**
 * The language code is stored in settings.quranBook, not a separate key. If no APP_USER is stored,
 * nothing is written and the call returns Unit.
 */
public suspend fun setUserLanguageCode(store: PrefsStore, language: String): Unit =
    getAppUser(store)?.let { user ->
      user.copy(
          settings = user.settings.copy(quranBook = language),
      )
    }?.let {
      setAppUser(store, it)
    }
        ?: Unit

private val ADS_BANNER_PERCENTAGE: String = "ADS_BANNER_PERCENTAGE"

/**
 * The default is 90 when no percentage has been stored.
 */
public suspend fun getAdsBannerPercentage(store: PrefsStore): Float =
    store.getFloat(ADS_BANNER_PERCENTAGE).first() ?: 90f

private val QIBLA_COMPASS_BL = "ADS_NATIVE_QIBLA_COMPASS_YA"

public suspend fun getAdsNativeQiblaCompassId(store: PrefsStore): String =
    store.getString(QIBLA_COMPASS_BL).first() ?: "R-M-XXXXXXX-7"

private val PRAYER_BOOK_ZOOM: String = "PRAYER_BOOK_ZOOM"

public suspend fun setMivaVanZoom(store: PrefsStore, value: Float) {
  store.setFloat(PRAYER_BOOK_ZOOM, value)
}

/**
 * The country code is stored in settings.quranReciter. As with the language setter, this is a
 * no-op when no user is stored.
 */
public suspend fun setUserCountryCode(store: PrefsStore, country: String): Unit =
    getAppUser(store)?.let { user ->
      user.copy(
          settings = user.settings.copy(quranReciter = country),
      )
    }?.let {
      setAppUser(store, it)
    }
        ?: Unit

private val DHIKR_COLOR = "DHIKR_COLOR"

public suspend fun getDhikrColor(store: PrefsStore, defaultColor: Long = 0xFF45941BL): Long =
    store.getLong(DHIKR_COLOR).first() ?: defaultColor

private val NATIVE_QUESTION_BL = "ADS_NATIVE_QUESTION_YA"

public suspend fun getAdsNativeQuestionId(store: PrefsStore): String =
    store.getString(NATIVE_QUESTION_BL).first() ?: "R-M-XXXXXXX-12"

private val PRAYER_CLOCK_WIDGET_ACTIVE = "PRAYER_CLOCK_WIDGET_ACTIVE"

public suspend fun setPrayerClockWidgetActive(store: PrefsStore, value: Boolean) {
  store.setBoolean(PRAYER_CLOCK_WIDGET_ACTIVE, value)
}

private val ADS_REQUEST_LAYOUT = "ADS_REQUEST_LAYOUT"

public suspend fun setAdsRequestLayout(store: PrefsStore, value: Boolean) {
  store.setBoolean(ADS_REQUEST_LAYOUT, value)
}

/**
 * This key string matches ADS_NATIVE_SMALL_YA, so a value written by setAdsNativeSmallYa is what
 * this getter returns. Renaming either string breaks that link.
 */
private val NATIVE_SMALL_YA = "ADS_NATIVE_SMALL_YA"

public suspend fun getAdsNativeSmallId(store: PrefsStore): String =
    store.getString(NATIVE_SMALL_YA).first() ?: "R-M-XXXXXXX-2"

private val PRAYER_LIST_WIDGET_ACTIVE = "PRAYER_LIST_WIDGET_ACTIVE"

public suspend fun setPrayerListWidgetActive(store: PrefsStore, value: Boolean) {
  store.setBoolean(PRAYER_LIST_WIDGET_ACTIVE, value)
}

private val ADS_SHOW_MEDIA_YA = "ADS_SHOW_MEDIA_YA"

public suspend fun setAdsShowMediaYa(store: PrefsStore, value: Boolean) {
  store.setBoolean(ADS_SHOW_MEDIA_YA, value)
}

private val DHIKR_SIZE = "DHIKR_SIZE"

public suspend fun getDhikrSize(store: PrefsStore, defaultSize: Float): Float =
    store.getFloat(DHIKR_SIZE).first() ?: defaultSize

private val CACHE_FOLDER_MOVED = "CACHE_FOLDER_MOVED"

/**
 * A missing flag counts as not moved.
 */
public suspend fun isCacheFolderMoved(store: PrefsStore): Boolean =
    store.getBoolean(CACHE_FOLDER_MOVED).first() ?: false
