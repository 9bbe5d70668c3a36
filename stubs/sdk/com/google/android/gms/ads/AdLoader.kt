// A plain stand-in for the Google Mobile Ads native ad loader, not the real SDK: the ad SDK is not
// part of this build, so no ad is ever loaded and every request reports "no fill" to its listener.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(private val adListener: AdListener?) {

    /** Reports one failed load per request through the listener; no ad is delivered. */
    fun loadAds(adRequest: AdRequest, maxNumberOfAds: Int) {
        adListener?.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"))
    }

    class Builder(private val context: Context, private val adUnitId: String) {
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = this

        fun withNativeAdOptions(options: NativeAdOptions): Builder = this

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build(): AdLoader = AdLoader(adListener)
    }
}
