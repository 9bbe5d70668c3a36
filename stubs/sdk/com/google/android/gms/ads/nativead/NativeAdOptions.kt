// A plain stand-in for the Google Mobile Ads native ad options, not the real SDK.
package com.google.android.gms.ads.nativead

/** Options of a native ad request; none are set by the app. */
class NativeAdOptions private constructor() {
    class Builder {
        fun build(): NativeAdOptions = NativeAdOptions()
    }
}
