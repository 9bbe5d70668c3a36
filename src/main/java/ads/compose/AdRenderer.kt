/*
 * Loads a native ad into a feed item's renderer holder and picks the ad unit ID for the item's
 * screen and format. The renderer value and the isLoading flag guard each load, so calls made
 * while a request is pending, or after one has succeeded, return without a new request.
 */
package ads.compose

import androidx.compose.runtime.compositionLocalOf
import alredor.core.AdUnitIds
import app.navigation.AdLoader
import app.navigation.AdRequestParams
import app.navigation.ComponentSize
import app.navigation.Screen
import kotlinx.coroutines.CoroutineScope

/**
 * Must be provided by a CompositionLocalProvider above any reader; reading it without one throws
 * through error.
 */
val LocalAdLoader = compositionLocalOf<AdLoader> { error("ad loader not provided") }

suspend fun loadAdRenderer(
    adLoader: AdLoader,
    item: FeedItem.AdItem.LoadedAdItem,
    ids: AdUnitIds,
    params: AdRequestParams,
    adContext: CoroutineScope,
) {
    val renderer = item.renderer
    // A failed load only clears isLoading and leaves the renderer null, so a later call starts a
    // new request.
    if (renderer.value != null || item.isLoading) {
        return
    }
    // Set before loadAd so that a second call made before either callback runs sees the flag and
    // skips.
    item.isLoading = true
    adLoader.loadAd(
        adsFormat = item.adsFormat,
        adPlace = item.adPlace,
        adUnitId = ids.selectAdUnitId(item.adsFormat, item.adPlace),
        adRequestParams = params,
        adContext = adContext,
        success = { adView ->
            item.isLoading = false
            item.loaded = true
            adView.setFormat(item.adsFormat)
            renderer.value = adView
        },
        error = {
            item.isLoading = false
        }
    )
}

/** The ad unit of a placement; the main screen's large ads have their own unit. */
fun AdUnitIds.selectAdUnitId(format: ComponentSize, place: Screen): String = when (place) {
    is Screen.CommunityFeed -> nativeCommunity
    is Screen.Dashboard -> if (format is ComponentSize.LargeSized) natieveMainLarge else nativeMain
    is Screen.IxvoNor -> nativeDua
    is Screen.Greeting -> nativeGreeting
    is Screen.Lessons -> nativeLessons
    is Screen.PostView -> natievePost
    is Screen.MivaVan -> nativeMivaVan
    is Screen.PrayerTimes -> nativePrayerTimes
    is Screen.Qaza -> nativeQaza
    is Screen.QiblaCompass -> nativeQibla
    is Screen.Questions -> nativeQuestion
    else -> nativeMain
}
