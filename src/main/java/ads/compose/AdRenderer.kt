package ads.compose

import androidx.compose.runtime.compositionLocalOf
import alredor.core.AdUnitIds
import app.navigation.AdLoader
import app.navigation.AdRequestParams
import navigation.selectAdUnitId
import platform.AdContext

val adRendererState = compositionLocalOf<AdLoader> { CalendarDayState.defaultAdLoader }

suspend fun loadAdRenderer(
    adLoader: AdLoader,
    item: FeedItem.AdItem.LoadedAdItem,
    ids: AdUnitIds,
    params: AdRequestParams,
    adContext: AdContext,
) {
    val renderer = item.renderer
    // Returns when a renderer exists or a load is running, so an item never starts two requests.
    if (renderer.value != null || item.isLoading) {
        return
    }
    // The error callback clears this flag, so a failed item can be retried later.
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
            adView.bind(item.adsFormat)
            renderer.value = adView
        },
        error = {
            item.isLoading = false
        }
    )
}
