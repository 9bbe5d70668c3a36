package ads2

import ads.AdRenderer
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import app.navigation.ComponentSize
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.template.NativeBannerView

/**
 * Draws a loaded Yandex native ad in the SDK's template view. featured is the stored
 * show-media setting read when the ad was requested.
 */
class YandexAdNativeRenderer(
    private val nativeAd: NativeAd,
    val featured: Boolean,
) : AdRenderer {

    private var loadedFormat: ComponentSize? = null

    fun getCurrentAd(): NativeAd = nativeAd

    @Composable
    override fun Render() {
        // Nothing is drawn until setFormat has been called.
        if (loadedFormat == null) return
        AndroidView(factory = { context -> NativeBannerView(context).apply { setAd(nativeAd) } })
    }

    override fun setFormat(format: ComponentSize) {
        loadedFormat = format
    }

    override fun onDestroy() {
        nativeAd.setNativeAdEventListener(null)
    }

    override fun pause() = Unit

    override fun resume() = Unit
}
