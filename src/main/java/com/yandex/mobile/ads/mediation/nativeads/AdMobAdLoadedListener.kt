/*
 * Receives a loaded native ad and turns it into a mediated ad. The assets are built first, then a
 * renderer over the same native ad, and the three are combined into an AdMobNativeAd. The assets
 * alone decide which listener callback receives it.
 */
package com.yandex.mobile.ads.mediation.nativeads

import com.google.android.gms.ads.nativead.a_2
import com.yandex.mobile.ads.mediation.base.AdMobMediationDataParser
import com.yandex.mobile.ads.nativeads.AdMobAdRenderer

internal class AdMobAdLoadedListener(
    private val mediatedAdAssetsCreator: AdMobMediatedAdAssetsCreator,
    private val mediationDataParser: AdMobMediationDataParser,
    private val mediatedNativeAdapterListener: MediatedNativeAdapterListener,
) : a_2.c_2 {

    override fun onNativeAdLoaded(nativeAd: a_2) {
        val mediatedNativeAdAssets = mediatedAdAssetsCreator.createMediatedNativeAdAssets(nativeAd)
        val adRenderer = AdMobAdRenderer(nativeAd, mediationDataParser)
        val ad = AdMobNativeAd(nativeAd, adRenderer, mediatedNativeAdAssets)
        when {
            isAppInstallAd(mediatedNativeAdAssets) -> {
                mediatedNativeAdapterListener.onAppInstallAdLoaded(ad)
            }
            else -> {
                mediatedNativeAdapterListener.onContentAdLoaded(ad)
            }
        }
    }

    /**
     * A non-null rating marks an app install ad. The assets creator drops a 0.0 star rating, so
     * such ads are reported as content ads.
     */
    private fun isAppInstallAd(mediatedNativeAdAssets: MediatedNativeAdAssets): Boolean {
        return mediatedNativeAdAssets.rating != null
    }
}
