/*
 * Wraps or unwraps a publisher ad view around a native ad view, using a wrapper that the provider
 * chooses for each view. Both methods look the wrapper up again for the given view. They act only
 * for a custom wrapper, or for a frame layout wrapper when the view really is a FrameLayout, and
 * any other result does nothing.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.view.View
import android.widget.FrameLayout

import com.google.android.gms.ads.nativead.NativeAdView
import com.yandex.mobile.ads.mediation.base.AdMobMediationDataParser
import com.yandex.mobile.ads.mediation.nativeads.wrapper.AdMobCustomViewWrapper
import com.yandex.mobile.ads.mediation.nativeads.wrapper.AdMobFrameLayoutWrapper
import com.yandex.mobile.ads.mediation.nativeads.wrapper.AdMobViewWrapperProvider

internal class AdMobViewCorrector {

    private val wrapperProvider = AdMobViewWrapperProvider()

    fun correctAdView(
        adView: View,
        adMobView: NativeAdView,
        mediationDataParser: AdMobMediationDataParser,
    ) {
        val adMobWrapper = wrapperProvider.getAdMobWrapper(adView)
        when {
            adMobWrapper is AdMobCustomViewWrapper -> {
                adMobWrapper.wrapAdView(adView, adMobView, mediationDataParser)
            }
            // When the provider returns a frame layout wrapper for a view that is not a
            // FrameLayout, neither branch matches and nothing is wrapped.
            adMobWrapper is AdMobFrameLayoutWrapper && adView is FrameLayout -> {
                adMobWrapper.wrapAdView(adView, adMobView, mediationDataParser)
            }
        }
    }

    fun cleanAdView(adView: View) {
        val adMobWrapper = wrapperProvider.getAdMobWrapper(adView)
        when {
            adMobWrapper is AdMobCustomViewWrapper -> {
                adMobWrapper.unwrapAdView(adView)
            }
            adMobWrapper is AdMobFrameLayoutWrapper && adView is FrameLayout -> {
                adMobWrapper.unwrapAdView(adView)
            }
        }
    }
}
