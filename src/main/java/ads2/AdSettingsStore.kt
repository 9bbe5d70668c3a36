/*
 * Copies one RemoteAdSettings into the preference store, one setter per stored key. Some setters
 * are called as extensions on the store and others take the store as their first argument; each
 * writes its own key. The setters run one after another in this suspend function, so if any of
 * them throws, the keys after it keep their earlier values. Only massGiftDate is converted before
 * it is stored; every other field is written as it is read.
 */
package ads2

import alredor.ads.RemoteAdSettings
import app.prefs.PrefsStore
import app.prefs.setAdIdlePercentage
import app.prefs.setAdsBannerPercentage
import app.prefs.setAdsFeedFrequency
import app.prefs.setAdsNativeCommunity
import app.prefs.setAdsNativeCommunityYa
import app.prefs.setAdsNativeGreeting
import app.prefs.setAdsNativeGreetingAppl
import app.prefs.setAdsNativeGreetingYa
import app.prefs.setAdsNativeIxvoNor
import app.prefs.setAdsNativeLarge
import app.prefs.setAdsNativeLargeAppl
import app.prefs.setAdsNativeLargeYa
import app.prefs.setAdsNativeLessons
import app.prefs.setAdsNativeLessonsAppl
import app.prefs.setAdsNativeLessonsYa
import app.prefs.setAdsNativeMivaVan
import app.prefs.setAdsNativeMivaVanAppl
import app.prefs.setAdsNativePercentage
import app.prefs.setAdsNativePostView
import app.prefs.setAdsNativePostViewAppl
import app.prefs.setAdsNativePostViewYa
import app.prefs.setAdsNativeQazaAppl
import app.prefs.setAdsNativeQazaYa
import app.prefs.setAdsNativeQiblaCompass
import app.prefs.setAdsNativeQiblaCompassAppl
import app.prefs.setAdsNativeQiblaCompassYa
import app.prefs.setAdsNativeQuestion
import app.prefs.setAdsNativeQuestionYa
import app.prefs.setAdsNativeSmall
import app.prefs.setAdsNativeSmallAppl
import app.prefs.setAdsNativeSmallYa
import app.prefs.setAdsNetwork
import app.prefs.setAdsRequestLayout
import app.prefs.setAdsShowMediaYa
import app.prefs.setMassGiftDate
import app.prefs.setMassGiftDays
import app.prefs.setShowPromotionEnabled

/** Writes the remote ad settings into the preferences the ad loaders read. */
suspend fun storeAdSettings(prefs: PrefsStore, settings: RemoteAdSettings) {
    // Each placement stores up to three unit values, taken from the plain, Yandex and Applovin
    // fields of the settings, and each value has its own key. Not every placement has all three:
    // IxvoNor has only the plain unit, MivaVan has no Yandex unit, Qaza has no plain unit, and
    // Question and Community have no Applovin unit.
    setAdsNativeLarge(prefs, settings.nativeLargeAdUnit)
    setAdsNativeLargeYa(prefs, settings.nativeLargeAdUnitYandex)
    setAdsNativeLargeAppl(prefs, settings.nativeLargeAdUnitApplovin)
    setAdsNativeSmall(prefs, settings.nativeSmallAdUnit)
    setAdsNativeSmallYa(prefs, settings.nativeSmallAdUnitYandex)
    setAdsNativeSmallAppl(prefs, settings.nativeSmallAdUnitApplovin)
    prefs.setAdsNativePostView(settings.nativePostViewAdUnit)
    prefs.setAdsNativePostViewYa(settings.nativePostViewAdUnitYandex)
    prefs.setAdsNativePostViewAppl(settings.nativePostViewAdUnitApplovin)
    prefs.setAdsNativeMivaVan(settings.nativeMivaVanAdUnit)
    prefs.setAdsNativeMivaVanAppl(settings.nativeMivaVanAdUnitApplovin)
    prefs.setAdsNativeQiblaCompass(settings.nativeQiblaCompassAdUnit)
    setAdsNativeQiblaCompassYa(prefs, settings.nativeQiblaCompassAdUnitYandex)
    setAdsNativeQiblaCompassAppl(prefs, settings.nativeQiblaCompassAdUnitApplovin)
    setAdsNativeIxvoNor(prefs, settings.nativeIxvoNorAdUnit)
    setAdsNativeGreeting(prefs, settings.nativeGreetingAdUnit)
    setAdsNativeGreetingYa(prefs, settings.nativeGreetingAdUnitYandex)
    setAdsNativeGreetingAppl(prefs, settings.nativeGreetingAdUnitApplovin)
    prefs.setAdsNativeLessons(settings.nativeLessonsAdUnit)
    prefs.setAdsNativeLessonsYa(settings.nativeLessonsAdUnitYandex)
    prefs.setAdsNativeLessonsAppl(settings.nativeLessonsAdUnitApplovin)
    prefs.setAdsNativeQazaYa(settings.nativeQazaAdUnitYandex)
    prefs.setAdsNativeQazaAppl(settings.nativeQazaAdUnitApplovin)
    prefs.setAdsNativeQuestion(settings.nativeQuestionAdUnit)
    prefs.setAdsNativeQuestionYa(settings.nativeQuestionAdUnitYandex)
    setAdsNativeCommunity(prefs, settings.nativeCommunityAdUnit)
    setAdsNativeCommunityYa(prefs, settings.nativeCommunityAdUnitYandex)
    setAdsShowMediaYa(prefs, settings.showMediaYandex)
    // The network that adNetwork.getNetwork() returns is stored, not the adNetwork object itself.
    setAdsNetwork(prefs, settings.adNetwork.getNetwork())
    // The frequency and the percentages below are stored unchanged; this function does no
    // clamping.
    setAdsFeedFrequency(prefs, settings.feedAdFrequency)
    setAdsNativePercentage(prefs, settings.nativeAdPercentage)
    setAdsBannerPercentage(prefs, settings.bannerAdPercentage)
    prefs.setAdIdlePercentage(settings.adIdlePercentage)
    prefs.setShowPromotionEnabled(settings.adShowPromotion)
    setAdsRequestLayout(prefs, settings.requestLayout)
    // The Instant is stored as epoch milliseconds, so an instant one second after the epoch
    // becomes 1000. Readers must use the same unit to turn it back into an Instant.
    setMassGiftDate(prefs, settings.massGiftDate.toEpochMilliseconds())
    setMassGiftDays(prefs, settings.massGiftDays)
}
