// A plain stand-in for the Google Mobile Ads ad request, not the real SDK.
package com.google.android.gms.ads

/** An ad request without targeting. */
class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        /** The SDK's code for a request that was served but got no ad. */
        const val ERROR_CODE_NO_FILL: Int = 3
    }
}
