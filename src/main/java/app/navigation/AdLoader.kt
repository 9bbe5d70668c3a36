package app.navigation

import ads.AdRenderer
import kotlinx.coroutines.CoroutineScope

interface AdLoader {
    /**
     * Requests an ad; success gets a renderer for it, error the failure. count defaults to 1.
     */
    suspend fun loadAd(
        adsFormat: ComponentSize,
        adPlace: Screen,
        adUnitId: String,
        adRequestParams: AdRequestParams,
        count: Int = 1,
        adContext: CoroutineScope,
        success: (AdRenderer) -> Unit,
        error: (Throwable) -> Unit,
    )

    fun onDestroy()
}
