/*
 * Every method forwards to SchedulerApi in one call with its arguments unchanged, so the
 * repository keeps no state and checks nothing; any ordering or validation is left to the
 * scheduler. Callers depend only on this class, whose parameter names differ from the scheduler's
 * in places, such as doImmediately becoming replaceImmediately and the data_-prefixed ad fields
 * being renamed in updateAds.
 */
package shared

import app.settings.Prayer
import app.shared.SchedulerApi
import time.Timestamp

/**
 * Hands the work that the app start, alarms, notification actions and push messages ask for to
 * the background scheduler, which runs each job through WorkManager.
 */
class NotificationRepository(
    private val scheduler: SchedulerApi,
) {

    /**
     * [doImmediately] replaces a notification job that is still pending; [delayInMillis] holds the
     * new job back that long. The widgets are redrawn as well.
     */
    fun scheduleNotificationsAndUpdateWidgets(doImmediately: Boolean = false, delayInMillis: Long = 0L) {
        // With the defaults, false and 0, neither replacement nor delay is asked for.
        scheduler.rescheduleNotification(replaceImmediately = doImmediately, delay = delayInMillis)
    }

    fun savePrayerCheck(prayer: Prayer, year: Int, month: Int, day: Int, time: Long) {
        // The date arrives as three separate ints and the time as a raw Long; nothing here checks
        // that they form a valid date or belong to the prayer.
        scheduler.checkPrayer(prayer, year, month, day, time)
    }

    fun prolongExcuse(excuseId: Long) {
        // Both excuse calls take only the excuse id, which goes to the scheduler unchecked.
        scheduler.prolongExcuse(excuseId)
    }

    fun finishExcuse(excuseId: Long) {
        scheduler.finishExcuse(excuseId)
    }

    fun updateWidgets() {
        // Asks only for the widget redraw, with no notification rescheduling.
        scheduler.updateAllWidgetState()
    }

    fun refreshClockWidget() {
        scheduler.refreshClockWidget()
    }

    fun scheduleSync() {
        scheduler.scheduleSync()
    }

    fun saveTokens(accessToken: String, refreshToken: String, messageId: String) {
        // Named arguments keep the two token strings from being swapped, since both are plain
        // Strings; messageId goes along with them.
        scheduler.acceptAccessToken(accessToken = accessToken, refreshToken = refreshToken, messageId = messageId)
    }

    /**
     * Each value arrives as its own parameter and is forwarded one to one; null ad units and
     * percentages pass through as null, while data_yandexShowMedia, requestLayout and
     * data_massGiftDays can never be null.
     */
    fun updateAds(
        data_feedAdInitialIndex: Int?,
        data_feedAdFrequency: Int?,
        data_admobFeedAdUnit: String?,
        data_admobFeedAdLittleUnit: String?,
        data_admobReadItemAdUnit: String?,
        data_admobMivaVanAdUnit: String?,
        data_admobPrayerTimesAdUnit: String?,
        data_admobQiblaCompassAdUnit: String?,
        data_admobIxvoNorAdUnit: String?,
        data_admobGreetingAdUnit: String?,
        data_admobLessonsAdUnit: String?,
        data_admobQazaAdUnit: String?,
        data_admobQuestionAdUnit: String?,
        data_admobCommunityAdUnit: String?,
        data_yandexAdUnit: String?,
        data_yandexLittleAdUnit: String?,
        data_yandexReadItemAdUnit: String?,
        data_yandexMivaVanAdUnit: String?,
        data_yandexPrayerTimesAdUnit: String?,
        data_yandexQiblaCompassAdUnit: String?,
        data_yandexIxvoNorAdUnit: String?,
        data_yandexGreetingAdUnit: String?,
        data_yandexLessonsAdUnit: String?,
        data_yandexQazaAdUnit: String?,
        data_yandexQuestionAdUnit: String?,
        data_yandexCommunityAdUnit: String?,
        data_yandexShowMedia: Boolean,
        data_maxAdUnit: String?,
        data_maxLittleAdUnit: String?,
        data_maxReadItemAdUnit: String?,
        data_maxMivaVanAdUnit: String?,
        data_maxPrayerTimesAdUnit: String?,
        data_maxQiblaCompassAdUnit: String?,
        data_maxIxvoNorAdUnit: String?,
        data_maxGreetingAdUnit: String?,
        data_maxLessonsAdUnit: String?,
        data_maxQazaAdUnit: String?,
        data_nativeAdPercentage: Float?,
        data_adNetwork: String?,
        data_bannerAdPercentage: Float?,
        data_adIdlePercentage: Float?,
        data_adShowPromotion: Boolean?,
        requestLayout: Boolean,
        data_massGiftDate: Timestamp?,
        data_massGiftDays: Int,
    ) {
        // The mapping renames the fields: admob units lose their prefix (data_admobFeedAdUnit
        // becomes largeAdUnit, data_admobFeedAdLittleUnit smallAdUnit, ReadItem becomes postView,
        // Greeting and Lessons become duaGreetingUnit and duaLessonsUnit), yandex units gain a
        // Yandex suffix and max units an Applovin suffix. Question and community units exist only
        // for admob and yandex. A new ad slot needs both a parameter above and a named argument
        // here, or its value never reaches the scheduler.
        scheduler.updateAdData(
            initialIndex = data_feedAdInitialIndex,
            frequency = data_feedAdFrequency,
            largeAdUnit = data_admobFeedAdUnit,
            smallAdUnit = data_admobFeedAdLittleUnit,
            postViewAdUnit = data_admobReadItemAdUnit,
            mivaVanAdUnit = data_admobMivaVanAdUnit,
            prayerTimesAdUnit = data_admobPrayerTimesAdUnit,
            qiblaCompassAdUnit = data_admobQiblaCompassAdUnit,
            ixvoNorAdUnit = data_admobIxvoNorAdUnit,
            duaGreetingUnit = data_admobGreetingAdUnit,
            duaLessonsUnit = data_admobLessonsAdUnit,
            qazaUnit = data_admobQazaAdUnit,
            questionUnit = data_admobQuestionAdUnit,
            communityUnit = data_admobCommunityAdUnit,
            largeAdUnitYandex = data_yandexAdUnit,
            smallAdUnitYandex = data_yandexLittleAdUnit,
            postViewAdUnitYandex = data_yandexReadItemAdUnit,
            mivaVanAdUnitYandex = data_yandexMivaVanAdUnit,
            prayerTimesAdUnitYandex = data_yandexPrayerTimesAdUnit,
            qiblaCompassAdUnitYandex = data_yandexQiblaCompassAdUnit,
            ixvoNorAdUnitYandex = data_yandexIxvoNorAdUnit,
            duaGreetingUnitYandex = data_yandexGreetingAdUnit,
            duaLessonsUnitYandex = data_yandexLessonsAdUnit,
            qazaUnitYandex = data_yandexQazaAdUnit,
            questionUnitYandex = data_yandexQuestionAdUnit,
            communityUnitYandex = data_yandexCommunityAdUnit,
            showMediaYandex = data_yandexShowMedia,
            largeAdUnitApplovin = data_maxAdUnit,
            smallAdUnitApplovin = data_maxLittleAdUnit,
            postViewAdUnitApplovin = data_maxReadItemAdUnit,
            mivaVanAdUnitApplovin = data_maxMivaVanAdUnit,
            prayerTimesAdUnitApplovin = data_maxPrayerTimesAdUnit,
            qiblaCompassAdUnitApplovin = data_maxQiblaCompassAdUnit,
            ixvoNorAdUnitApplovin = data_maxIxvoNorAdUnit,
            duaGreetingUnitApplovin = data_maxGreetingAdUnit,
            duaLessonsUnitApplovin = data_maxLessonsAdUnit,
            qazaUnitApplovin = data_maxQazaAdUnit,
            nativePercentage = data_nativeAdPercentage,
            adNetwork = data_adNetwork,
            bannerPercentage = data_bannerAdPercentage,
            idlePercentage = data_adIdlePercentage,
            showPromotion = data_adShowPromotion,
            requestLayout = requestLayout,
            massGiftDate = data_massGiftDate,
            massGiftDays = data_massGiftDays,
        )
    }

    /**
     * The blacklist entry goes over as one string; removeBlacklist sends the same form to the
     * matching removal call.
     */
    fun addBlacklist(blackList: String) {
        scheduler.addToAdBlackList(blackList)
    }

    fun removeBlacklist(blackList: String) {
        scheduler.removeFromAdBlackList(blackList)
    }
}
