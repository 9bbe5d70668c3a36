/*
 * After binding, sets the native ad view's clickable flag to false.
 */
package com.yandex.mobile.ads.mediation.nativeads

import com.google.android.gms.ads.nativead.NativeAdView

internal class AdMobPostBindViewCorrector {
    fun correctAdView(nativeAdView: NativeAdView) {
        nativeAdView.isClickable = NOT_CLICKABLE
    }

    companion object {
        private const val NOT_CLICKABLE = false
    }
}
