// A plain stand-in for the Yandex Mobile Ads native ad template view, not the real SDK: it keeps the
// ad set on it and draws nothing.
package com.yandex.mobile.ads.nativeads.template

import android.content.Context
import android.widget.FrameLayout
import com.yandex.mobile.ads.nativeads.NativeAd

class NativeBannerView(context: Context) : FrameLayout(context) {
    private var ad: NativeAd? = null

    fun setAd(nativeAd: NativeAd) {
        ad = nativeAd
    }
}
