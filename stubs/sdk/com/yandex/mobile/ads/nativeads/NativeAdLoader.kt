// A plain stand-in for the Yandex Mobile Ads native ad loader, not the real SDK: the ad SDK is not
// part of this build, so no ad is ever loaded and every request reports "no fill" to the listener.
package com.yandex.mobile.ads.nativeads

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestError

class NativeAdLoader(private val context: Context) {
    private var listener: NativeAdLoadListener? = null

    fun setNativeAdLoadListener(listener: NativeAdLoadListener?) {
        this.listener = listener
    }

    /** Reports one failed load per request; no ad is delivered. */
    fun loadAd(configuration: NativeAdRequestConfiguration) {
        listener?.onAdFailedToLoad(AdRequestError(AdRequestError.Code.NO_FILL, "Ad request completed successfully, but there are no ads available."))
    }
}
