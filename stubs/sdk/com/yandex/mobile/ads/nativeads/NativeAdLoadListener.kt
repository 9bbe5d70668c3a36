// A plain stand-in for the Yandex Mobile Ads native ad load listener, not the real SDK.
package com.yandex.mobile.ads.nativeads

import com.yandex.mobile.ads.common.AdRequestError

interface NativeAdLoadListener {
    fun onAdLoaded(ad: NativeAd)

    fun onAdFailedToLoad(error: AdRequestError)
}
