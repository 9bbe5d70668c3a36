/*
 * Relays full-screen content events of a shown interstitial to the mediation listener. Dismissal,
 * impression and shown each map onto one listener call, while a show failure goes to the shared
 * error handler, which converts it and notifies the same listener.
 */
package com.yandex.mobile.ads.mediation.interstitial

import com.yandex.mobile.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import hb.a_2
import hb.k_2

internal class AdMobInterstitialAdCallback(
    private val interstitialErrorHandler: AdMobInterstitialErrorHandler,
    private val mediatedInterstitialAdapterListener: MediatedInterstitialAdapterListener,
) : k_2() {
    override fun onAdDismissedFullScreenContent() {
        mediatedInterstitialAdapterListener.onInterstitialDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: a_2) {
        interstitialErrorHandler.handleOnAdFailedToLoad(adError, mediatedInterstitialAdapterListener)
    }

    override fun onAdImpression() {
        mediatedInterstitialAdapterListener.onAdImpression()
    }

    override fun onAdShowedFullScreenContent() {
        mediatedInterstitialAdapterListener.onInterstitialShown()
    }
}
