// A plain stand-in for the Yandex Mobile Ads native ad, not the real SDK: the stand-in loader never
// delivers one, so nothing in the app creates an instance.
package com.yandex.mobile.ads.nativeads

interface NativeAd {
    val adAssets: NativeAdAssets

    fun setNativeAdEventListener(listener: NativeAdEventListener?)
}
