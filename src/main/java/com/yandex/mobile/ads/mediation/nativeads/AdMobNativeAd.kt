/*
 * Wraps a loaded native ad with its renderer and assets for the mediation layer. Binding renders
 * into the supplied view binder, unbinding cleans it through the same renderer, and destroy
 * releases the underlying native ad.
 */
package com.yandex.mobile.ads.mediation.nativeads

import com.google.android.gms.ads.nativead.a_2
import com.yandex.mobile.ads.nativeads.AdMobAdRenderer
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder

internal class AdMobNativeAd(
    private val nativeAd: a_2,
    private val adRenderer: AdMobAdRenderer,
    override val mediatedNativeAdAssets: MediatedNativeAdAssets,
) : MediatedNativeAd {

    override fun bindNativeAd(viewBinder: NativeAdViewBinder) {
        adRenderer.render(viewBinder)
    }

    override fun unbindNativeAd(viewBinder: NativeAdViewBinder) {
        adRenderer.clean(viewBinder)
    }

    override fun destroy() {
        nativeAd.destroy()
    }
}
