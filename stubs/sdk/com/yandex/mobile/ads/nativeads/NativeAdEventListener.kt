// A plain stand-in for the Yandex Mobile Ads native ad event listener, not the real SDK.
package com.yandex.mobile.ads.nativeads

import com.yandex.mobile.ads.common.ImpressionData

interface NativeAdEventListener {
    fun onAdClicked()

    fun onLeftApplication()

    fun onReturnedToApplication()

    fun onImpression(impressionData: ImpressionData?)
}
