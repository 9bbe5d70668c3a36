/*
 * Turns failure inputs of several kinds into a request error and reports it to the interstitial
 * listener. The two overloads taking error objects unwrap them with a() and dispatch to whichever
 * overload matches the type of that result. The String and Int overloads each call one converter
 * method and then onInterstitialFailedToLoad, so every path ends in exactly one listener call.
 */
package com.yandex.mobile.ads.mediation.interstitial

import com.yandex.mobile.ads.mediation.base.AdMobAdapterErrorConverter
import com.yandex.mobile.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import hb.a_2
import hb.l_2

internal class AdMobInterstitialErrorHandler {

    /**
     * Kept for the handler's lifetime and shared by every overload, so string and code conversions
     * use the same converter.
     */
    private val adMobAdapterErrorConverter = AdMobAdapterErrorConverter()

    fun handleOnAdFailedToLoad(
        adError: a_2,
        interstitialAdapterListener: MediatedInterstitialAdapterListener,
    ) {
        handleOnAdFailedToLoad(adError.a(), interstitialAdapterListener)
    }

    fun handleOnAdFailedToLoad(
        loadAdError: l_2,
        interstitialAdapterListener: MediatedInterstitialAdapterListener,
    ) {
        handleOnAdFailedToLoad(loadAdError.a(), interstitialAdapterListener)
    }

    fun handleOnAdFailedToLoad(
        errorMessage: String?,
        interstitialAdapterListener: MediatedInterstitialAdapterListener,
    ) {
        val requestError = adMobAdapterErrorConverter.convertToRequestError(errorMessage)
        interstitialAdapterListener.onInterstitialFailedToLoad(requestError)
    }

    /**
     * Private, so an Int code can reach this converter path only through the other overloads in
     * this class.
     */
    private fun handleOnAdFailedToLoad(
        errorCode: Int,
        interstitialAdapterListener: MediatedInterstitialAdapterListener,
    ) {
        val requestError = adMobAdapterErrorConverter.convertAdMobErrorCode(errorCode)
        interstitialAdapterListener.onInterstitialFailedToLoad(requestError)
    }
}
