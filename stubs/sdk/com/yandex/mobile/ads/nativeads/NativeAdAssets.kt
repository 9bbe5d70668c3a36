// A plain stand-in for the Yandex Mobile Ads native ad assets, not the real SDK.
package com.yandex.mobile.ads.nativeads

/** Texts of a native ad. */
interface NativeAdAssets {
    val title: String?
    val body: String?
    val sponsored: String?
}
