/*
 * Wraps a PrefsStore in typed accessors, each tied to one fixed string key. Getters take the first
 * value the store's flow emits and use a default when that value is null. Observe variants return
 * the flow itself, with the same null-to-default mapping applied to every emission. Setters write
 * the raw value under the matching key, so a getter and setter stay in sync only while both spell
 * the key identically. isWithinTimeWindow combines two stored mass-gift values with the current
 * clock.
 */
package app.prefs

import app.settings.AdNetwork
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlin.time.Duration.Companion.days

/**
 * Maps every emission where the flag is absent to false, so collectors always receive a Boolean
 * rather than null.
 */
suspend fun observeNewsOpenedMainMenu(store: PrefsStore) =
    store.getBoolean("VER_2_8_NEWS_OPENED_MAIN_MENU").map { it ?: false }

suspend fun setAdsNetwork(store: PrefsStore, value: AdNetwork) {
    // Stores the enum constant's name, so renaming a constant stops previously stored values from
    // matching it.
    store.setString("ADS_NETWORK", value.name)
}

suspend fun getDhikrVolume(store: PrefsStore, default: Float = 0.1f): Float =
    store.getFloat("DHIKR_VOLUME").first() ?: default

// True while the mass gift, starting at its stored date and lasting its stored number of days, is running.
suspend fun isWithinTimeWindow(store: PrefsStore): Boolean {
    val start = getMassGiftDate(store)
    val duration = getMassGiftDays(store).days
    val now = Clock.System.now()
    // Both bounds are exclusive: for a start at noon lasting 1 day, noon itself and noon the next
    // day give false, and any instant strictly between them gives true; a duration of zero days
    // never gives true.
    return when {
        start >= now -> false
        (start + duration) <= now -> false
        else -> true
    }
}

suspend fun setAdsBannerPercentage(store: PrefsStore, value: Float) {
    store.setFloat("ADS_BANNER_PERCENTAGE", value)
}

suspend fun isNewsOpenedMenuCommunity(store: PrefsStore) =
    store.getBoolean("VER_2_8_NEWS_OPENED_MENU_COMMUNITY").first() ?: false

suspend fun setAdsFeedFrequency(store: PrefsStore, value: Int) {
    store.setInt("ADS_FEED_FREQUENCY", value)
}

suspend fun getFcmToken(store: PrefsStore) =
    store.getString("FCM_TOKEN").first()

suspend fun observeNewsOpenedMenuCommunity(store: PrefsStore) =
    store.getBoolean("VER_2_8_NEWS_OPENED_MENU_COMMUNITY").map { it ?: false }

suspend fun setAdsFeedInitialIndex(store: PrefsStore, value: Int) {
    store.setInt("ADS_FEED_INITIAL_INDEX", value)
}

fun observeFcmToken(store: PrefsStore) = store.getString("FCM_TOKEN")

suspend fun isNewsOpenedMenuQuestions(store: PrefsStore) =
    store.getBoolean("VER_2_8_NEWS_OPENED_MENU_QUESTIONS").first() ?: false

suspend fun setLastDuaCategoryVersion(store: PrefsStore, value: Int) {
    store.setInt("LAST_DUA_CATEGORY_VERSION", value)
}

suspend fun getAdsFeedFrequency(store: PrefsStore) =
    store.getInt("ADS_FEED_FREQUENCY").first() ?: 5

suspend fun observeNewsOpenedMenuQuestions(store: PrefsStore) =
    store.getBoolean("VER_2_8_NEWS_OPENED_MENU_QUESTIONS").map { it ?: false }

suspend fun updateLastSubscriptionCheckTime(store: PrefsStore) {
    // Records the current instant as epoch milliseconds, the unit any reader of this Long must
    // assume.
    store.setLong("LAST_SUBSCRIPTION_CHECK_TIME", Clock.System.now().toEpochMilliseconds())
}

suspend fun getAdsFeedInitialIndex(store: PrefsStore): Int {
    return store.getInt("ADS_FEED_INITIAL_INDEX").first() ?: 0
}

suspend fun isPrayerClockWidgetActive(store: PrefsStore) =
    store.getBoolean("PRAYER_CLOCK_WIDGET_ACTIVE").first() ?: false

suspend fun setMassGiftDate(store: PrefsStore, value: Long) {
    store.setLong("MASS_GIFT_DATE", value)
}

suspend fun getFeedUpdateNotified(store: PrefsStore) =
    store.getLong("FEED_UPDATE_NOTIFIED").first() ?: 0L

suspend fun isPrayerListWidgetActive(store: PrefsStore) =
    store.getBoolean("PRAYER_LIST_WIDGET_ACTIVE").first() ?: false

suspend fun setMassGiftDays(store: PrefsStore, value: Int) {
    store.setInt("MASS_GIFT_DAYS", value)
}

suspend fun isUserDataCheckerInit(store: PrefsStore) =
    store.getBoolean("USER_DATA_CHECKER_INIT").first() ?: false

suspend fun isPrayerMethodsFixed(store: PrefsStore) =
    store.getBoolean("FIX_PRAYER_METHODS_2022_09_21").first() ?: false

suspend fun setAdsNativePercentage(store: PrefsStore, value: Float) {
    store.setFloat("ADS_NATIVE_PERCENTAGE", value)
}

/**
 * Declared as an extension rather than taking store as a parameter, yet it reads the same
 * TEXT_ZOOM key that setTextZoom writes, and returns 1f when that key is unset.
 */
suspend fun PrefsStore.getTextZoom(): Float = getFloat("TEXT_ZOOM").first() ?: 1f

suspend fun setTextZoom(store: PrefsStore, value: Float) {
    store.setFloat("TEXT_ZOOM", value)
}

