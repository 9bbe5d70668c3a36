// A plain stand-in for the Yandex Mobile Ads impression data, not the real SDK.
package com.yandex.mobile.ads.common

/** Data the SDK reports with an impression, as raw JSON. */
interface ImpressionData {
    val rawData: String
}
