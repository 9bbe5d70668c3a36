// A plain stand-in for the Google Mobile Ads native ad, not the real SDK: the stand-in loader never
// delivers one, so nothing in the app creates an instance.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.android.gms.ads.ResponseInfo

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val advertiser: String?
    abstract val store: String?
    abstract val starRating: Double?
    abstract val icon: Image?
    abstract val responseInfo: ResponseInfo?

    abstract fun destroy()

    abstract class Image {
        abstract val drawable: Drawable?
        abstract val uri: Uri?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
