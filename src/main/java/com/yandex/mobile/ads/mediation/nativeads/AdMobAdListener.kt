/*
 * Forwards native ad lifecycle events to the mediated native listener. Clicks and impressions pass
 * straight through, and closed and opened events are ignored. On a load failure, the a() value is
 * converted by the injected converter into a request error before onAdFailedToLoad is called.
 */
package com.yandex.mobile.ads.mediation.nativeads

import com.yandex.mobile.ads.mediation.base.AdMobAdapterErrorConverter
import hb.c_2
import hb.l_2

internal class AdMobAdListener(
    private val adMobAdapterErrorConverter: AdMobAdapterErrorConverter,
    private val mediatedNativeAdapterListener: MediatedNativeAdapterListener,
) : c_2() {
    override fun onAdClicked() {
        mediatedNativeAdapterListener.onAdClicked()
    }

    override fun onAdClosed() {
        // no op
    }

    override fun onAdFailedToLoad(loadAdError: l_2) {
        val requestError = adMobAdapterErrorConverter.convertAdMobErrorCode(loadAdError.a())
        mediatedNativeAdapterListener.onAdFailedToLoad(requestError)
    }

    override fun onAdImpression() {
        mediatedNativeAdapterListener.onAdImpression()
    }

    override fun onAdOpened() {
        // no op
    }
}
