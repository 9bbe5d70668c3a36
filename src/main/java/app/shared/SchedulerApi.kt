/*
 * Declares the background jobs the app hands its scheduler. Every method returns nothing, so a
 * caller learns no outcome from the call itself. Paired methods such as the ad black list add and
 * remove, or the excuse prolong and finish, each take the same key.
 */
package app.shared

import app.settings.Prayer
import time.Timestamp

/**
 * The background jobs the app hands to its scheduler (WorkScheduler runs each through WorkManager).
 */
interface SchedulerApi {
    /**
     * Carries all ad settings in one call. There are unit ids per placement for three sets:
     * unsuffixed (14), Yandex (14) and Applovin (10, with no question or community unit). It also
     * takes the network choice, share percentages and mass gift fields. All but showMediaYandex,
     * requestLayout and massGiftDays are nullable.
     */
    fun updateAdData(
        initialIndex: Int?,
        frequency: Int?,
        largeAdUnit: String?,
        smallAdUnit: String?,
        postViewAdUnit: String?,
        mivaVanAdUnit: String?,
        prayerTimesAdUnit: String?,
        qiblaCompassAdUnit: String?,
        ixvoNorAdUnit: String?,
        duaGreetingUnit: String?,
        duaLessonsUnit: String?,
        qazaUnit: String?,
        questionUnit: String?,
        communityUnit: String?,
        largeAdUnitYandex: String?,
        smallAdUnitYandex: String?,
        postViewAdUnitYandex: String?,
        mivaVanAdUnitYandex: String?,
        prayerTimesAdUnitYandex: String?,
        qiblaCompassAdUnitYandex: String?,
        ixvoNorAdUnitYandex: String?,
        duaGreetingUnitYandex: String?,
        duaLessonsUnitYandex: String?,
        qazaUnitYandex: String?,
        questionUnitYandex: String?,
        communityUnitYandex: String?,
        showMediaYandex: Boolean,
        largeAdUnitApplovin: String?,
        smallAdUnitApplovin: String?,
        postViewAdUnitApplovin: String?,
        mivaVanAdUnitApplovin: String?,
        prayerTimesAdUnitApplovin: String?,
        qiblaCompassAdUnitApplovin: String?,
        ixvoNorAdUnitApplovin: String?,
        duaGreetingUnitApplovin: String?,
        duaLessonsUnitApplovin: String?,
        qazaUnitApplovin: String?,
        adNetwork: String?,
        nativePercentage: Float?,
        bannerPercentage: Float?,
        idlePercentage: Float?,
        showPromotion: Boolean?,
        requestLayout: Boolean,
        massGiftDate: Timestamp?,
        massGiftDays: Int,
    )

    fun addToAdBlackList(blackList: String)

    fun prolongExcuse(excuseId: Long)

    fun removeFromAdBlackList(blackList: String)

    fun acceptAccessToken(accessToken: String, refreshToken: String, messageId: String)

    fun finishExcuse(excuseId: Long)

    /**
     * The prayer's day comes as separate year, month and day values, next to a time value.
     */
    fun checkPrayer(prayer: Prayer, year: Int, month: Int, day: Int, time: Long)

    fun refreshClockWidget()

    fun updateAllWidgetState()

    fun scheduleSync()

    fun rescheduleNotification(replaceImmediately: Boolean, delay: Long)
}
