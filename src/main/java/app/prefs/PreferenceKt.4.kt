package app.prefs

import app.settings.AdNetwork
import alredor.core.AdLoadSettings
import alredor.core.AdUnitIds

// -------------------
// Ads helpers
// -------------------

// Builds the ad loading settings from stored preferences.
suspend fun buildLoadSettings(prefs: PrefsStore): AdLoadSettings {
    // These preferences are used as stored. No range is checked here, so zero or negative values
    // go straight into AdLoadSettings.
    val maxRetries = getAdsFeedFrequency(prefs)
    val retryIntervalSeconds = getAdsFeedInitialIndex(prefs)

    val firstRatio = getAdsNativePercentage(prefs)
    val secondRatio = getAdsBannerPercentage(prefs)
    val thirdRatio = getAdsIdlePercentage(prefs)

    val useFallback = getAdsRequestLayout(prefs)
    // The network is read before any id lookup because firstNonBlank compares against this
    // captured value, not its receiver.
    val network = getAdsNetwork(prefs)

    // Reads the id for the active network; only the chosen getter is called.
    suspend fun AdNetwork.firstNonBlank(
        admob: suspend () -> String,
        yandex: suspend () -> String,
    ): String {
        // Any network other than Admob gets the Yandex getter. The stored string is returned as
        // is, with no blank check despite the name.
        return if (network == AdNetwork.Admob) admob() else yandex()
    }

    val bannerAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeLargeUnitId(prefs) },
        yandex = { getAdsNativeLargeYa(prefs) },
    )

    val interstitialAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeSmallUnitId(prefs) },
        yandex = { getAdsNativeSmallId(prefs) },
    )

    val rewardedAdUnitId = network.firstNonBlank(
        admob = { getAdsNativePostViewUnitId(prefs) },
        yandex = { getAdsNativePostViewId(prefs) },
    )

    val nativeAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeMivaVanUnitId(prefs) },
        yandex = { getAdsNativeMivaVanId(prefs) },
    )

    // This reads the same two preferences as nativeAdUnitId, so both fields always get the same
    // id.
    val appOpenAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeMivaVanUnitId(prefs) },
        yandex = { getAdsNativeMivaVanId(prefs) },
    )

    val splashAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeQiblaCompassUnitId(prefs) },
        yandex = { getAdsNativeQiblaCompassId(prefs) },
    )

    val rectangleAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeIxvoNor(prefs) },
        yandex = { getAdsNativeQiblaCompassYa(prefs) },
    )

    val nativeAdvancedAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeGreeting(prefs) },
        yandex = { getAdsNativeGreetingYa(prefs) },
    )

    val openAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeLessonsUnitId(prefs) },
        yandex = { getAdsNativeLessonsYa(prefs) },
    )

    val fullScreenAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeQazaUnitId(prefs) },
        yandex = { getAdsNativeQazaId(prefs) },
    )

    val nativeQuestionAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeQuestionUnitId(prefs) },
        yandex = { getAdsNativeQuestionId(prefs) },
    )

    val nativeCommunityAdUnitId = network.firstNonBlank(
        admob = { getAdsNativeCommunityId(prefs) },
        yandex = { getAdsNativeCommunityYa(prefs) },
    )

    // All ids are plain strings, so the compiler cannot catch a getter pair swapped between
    // placements above.
    val ids = AdUnitIds(
        bannerAdUnitId = bannerAdUnitId,
        interstitialAdUnitId = interstitialAdUnitId,
        rewardedAdUnitId = rewardedAdUnitId,
        nativeAdUnitId = nativeAdUnitId,
        appOpenAdUnitId = appOpenAdUnitId,
        splashAdUnitId = splashAdUnitId,
        rectangleAdUnitId = rectangleAdUnitId,
        nativeAdvancedAdUnitId = nativeAdvancedAdUnitId,
        openAdUnitId = openAdUnitId,
        fullScreenAdUnitId = fullScreenAdUnitId,
        nativeQuestionAdUnitId = nativeQuestionAdUnitId,
        nativeCommunityAdUnitId = nativeCommunityAdUnitId
    )

    return AdLoadSettings(
        maxRetries = maxRetries,
        retryIntervalSeconds = retryIntervalSeconds,
        firstRatio = firstRatio,
        secondRatio = secondRatio,
        thirdRatio = thirdRatio,
        useFallback = useFallback,
        adNetwork = network,
        units = ids
    )
}
