/*
 * Handles Firebase Cloud Messaging pushes by reading each message's "type" field and choosing a
 * branch. The branches save auth tokens, flag a feed update, show a delayed post notification,
 * remove a gifted premium flag, update the ad configuration, or change the ad blacklist.
 * Preferences and NotificationRepository are fetched from Koin on first use. Preference writes run
 * as coroutines in a scope owned by the service. Those coroutines are cancelled when the service
 * is destroyed.
 */
package alredor

import app.prefs.Preferences
import app.prefs.getAppUser
import app.prefs.saveFcmToken
import app.prefs.setAppUser
import app.prefs.setFeedUpdateAvailable
import org.koin.android.ext.android.getKoin
import shared.NotificationRepository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import alredor.scheduler.PrayerAlarmScheduler
import time.Timestamp

class PushService : FirebaseMessagingService() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others that share this scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * SYNCHRONIZED ensures the Koin lookup happens only once, even if several threads touch the
     * property first at the same moment.
     */
    private val feedRepositoryLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Preferences>(Preferences::class, null, null)
    }
    /**
     * Holds Preferences, whose store() is what every preference read and write in this class goes
     * through.
     */
    private val feedRepository by feedRepositoryLazy

    private val adsRepositoryLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<NotificationRepository>(NotificationRepository::class, null, null)
    }
    /**
     * Holds the NotificationRepository used for tokens, ad settings and the blacklist.
     */
    private val adsRepository by adsRepositoryLazy

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job cancels every coroutine launched in scope that is still pending.
        job.cancel()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // A message without "type" is dropped here. A type that matches no branch below also does
        // nothing.
        val type = message.data["type"] ?: return
        when (type) {
            "auth" -> {
                // accessToken, refreshToken and the message id must all be present. If any is
                // missing, !! throws NullPointerException.
                adsRepository.saveTokens(
                    accessToken = message.data["accessToken"]!!,
                    refreshToken = message.data["refreshToken"]!!,
                    messageId = message.messageId!!
                )
            }

            "feed_update" -> {
                scope.launch {
                    setFeedUpdateAvailable(feedRepository.store())
                }
            }

            "post" -> {
                val postId = message.data["postId"]
                val title = message.data["title"]
                val text = message.data["text"]
                val dalayMinutes = message.data["dalayMinutes"]
                val imageUrl = message.data["imageUrl"]

                // title and imageUrl may be null, but postId, text and dalayMinutes are required.
                // toInt throws on non-numeric text; for example "30" becomes 30, but "30m" throws
                // NumberFormatException.
                if (postId != null && text != null && dalayMinutes != null) {
                    PrayerAlarmScheduler.showPostNotification(
                        context = this,
                        id = postId,
                        title = title,
                        text = text,
                        dalayMinutes = dalayMinutes.toInt(),
                        imageUrl = imageUrl
                    )
                }
            }

            "premium_gift_cancel" -> {
                scope.launch {
                    // If no user is stored, getAppUser yields null and nothing is written.
                    // Otherwise the stored user is rewritten with isPremiumGifted set to false.
                    val user = getAppUser(feedRepository.store())?.copy(isPremiumGifted = false)
                    if (user != null) {
                        feedRepository.store().setAppUser(user)
                    }
                }
            }

            "type_ads" -> {
                // Any key that is absent passes null, except showMediaYandex and requestLayout,
                // which default to true, and massGiftDays, which defaults to 1. Kotlin's toBoolean
                // returns true only for "true", ignoring case, so "yes" gives false. toInt and
                // toFloat throw on malformed numbers.
                adsRepository.updateAds(
                    data_feedAdInitialIndex = message.data["feedAdInitialIndex"]?.toInt(),
                    data_feedAdFrequency = message.data["feedAdFrequency"]?.toInt(),
                    data_admobFeedAdUnit = message.data["nativeLargeAdUnit"],
                    data_admobFeedAdLittleUnit = message.data["nativeSmallAdUnit"],
                    data_admobReadItemAdUnit = message.data["nativePostViewAdUnit"],
                    data_admobMivaVanAdUnit = message.data["nativeMivaVanAdUnit"],
                    data_admobPrayerTimesAdUnit = message.data["nativePrayerTimesAdUnit"],
                    data_admobQiblaCompassAdUnit = message.data["nativeQiblaCompassAdUnit"],
                    data_admobIxvoNorAdUnit = message.data["nativeIxvoNorAdUnit"],
                    data_admobGreetingAdUnit = message.data["nativeGreetingAdUnit"],
                    data_admobLessonsAdUnit = message.data["nativeLessonsAdUnit"],
                    data_admobQazaAdUnit = message.data["nativeQazaAdUnit"],
                    data_admobQuestionAdUnit = message.data["nativeQuestionAdUnit"],
                    data_admobCommunityAdUnit = message.data["nativeCommunityAdUnit"],
                    data_yandexAdUnit = message.data["nativeLargeAdUnitYandex"],
                    data_yandexLittleAdUnit = message.data["nativeSmallAdUnitYandex"],
                    data_yandexReadItemAdUnit = message.data["nativePostViewAdUnitYandex"],
                    data_yandexMivaVanAdUnit = message.data["nativeMivaVanAdUnitYandex"],
                    data_yandexPrayerTimesAdUnit = message.data["nativePrayerTimesAdUnitYandex"],
                    data_yandexQiblaCompassAdUnit = message.data["nativeQiblaCompassAdUnitYandex"],
                    data_yandexIxvoNorAdUnit = message.data["nativeIxvoNorAdUnitYandex"],
                    data_yandexGreetingAdUnit = message.data["nativeGreetingAdUnitYandex"],
                    data_yandexLessonsAdUnit = message.data["nativeLessonsAdUnitYandex"],
                    data_yandexQazaAdUnit = message.data["nativeQazaAdUnitYandex"],
                    data_yandexQuestionAdUnit = message.data["nativeQuestionAdUnitYandex"],
                    data_yandexCommunityAdUnit = message.data["nativeCommunityAdUnitYandex"],
                    data_yandexShowMedia = message.data["showMediaYandex"]?.toBoolean() ?: true,
                    data_maxAdUnit = message.data["nativeLargeAdUnitApplovin"],
                    data_maxLittleAdUnit = message.data["nativeSmallAdUnitApplovin"],
                    data_maxReadItemAdUnit = message.data["nativePostViewAdUnitApplovin"],
                    data_maxMivaVanAdUnit = message.data["nativeMivaVanAdUnitApplovin"],
                    data_maxPrayerTimesAdUnit = message.data["nativePrayerTimesAdUnitApplovin"],
                    data_maxQiblaCompassAdUnit = message.data["nativeQiblaCompassAdUnitApplovin"],
                    data_maxIxvoNorAdUnit = message.data["nativeIxvoNorAdUnitApplovin"],
                    data_maxGreetingAdUnit = message.data["nativeGreetingAdUnitApplovin"],
                    data_maxLessonsAdUnit = message.data["nativeLessonsAdUnitApplovin"],
                    data_maxQazaAdUnit = message.data["nativeQazaAdUnitApplovin"],
                    data_nativeAdPercentage = message.data["nativeAdPercentage"]?.toFloat(),
                    data_adNetwork = message.data["adNetwork"],
                    data_bannerAdPercentage = message.data["bannerAdPercentage"]?.toFloat(),
                    data_adIdlePercentage = message.data["adIdlePercentage"]?.toFloat(),
                    data_adShowPromotion = message.data["adShowPromotion"]?.toBoolean(),
                    requestLayout = message.data["requestLayout"]?.toBoolean() ?: true,
                    data_massGiftDate = message.data["massGiftDate"]?.let {
                        // The gift date is parsed only when the key is present, otherwise null is
                        // passed.
                        Timestamp.parse(it)
                    },
                    data_massGiftDays = message.data["massGiftDays"]?.toInt() ?: 1
                )
            }

            "add_blacklist_ads" -> {
                // The blacklist value goes to the repository as the raw string. Without the key,
                // no call is made.
                message.data["blacklist"]?.let {
                    adsRepository.addBlacklist(it)
                }
            }

            "remove_blacklist_ads" -> {
                // Same as the add branch: the raw string goes to the repository, and no call is
                // made when the key is missing.
                message.data["blacklist"]?.let {
                    adsRepository.removeBlacklist(it)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        // The new token is saved asynchronously, so it may not be stored yet when this method
        // returns.
        scope.launch {
            feedRepository.store().saveFcmToken(token)
        }
    }
}
