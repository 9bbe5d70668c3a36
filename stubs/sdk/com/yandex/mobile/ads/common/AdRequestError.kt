// A plain stand-in for the Yandex Mobile Ads request error, not the real SDK.
package com.yandex.mobile.ads.common

/** Why an ad request failed: the SDK's error code and its description. */
class AdRequestError(val code: Int, val description: String) {
    object Code {
        /** The request was served but no ad matched it. */
        const val NO_FILL: Int = 4
    }
}
