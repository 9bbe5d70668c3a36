// A plain stand-in for the Google Mobile Ads ad listener, not the real SDK.
package com.google.android.gms.ads

/** Callbacks of an ad request; every one does nothing unless overridden. */
abstract class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}

    open fun onAdOpened() {}

    /** The older callback of a failed load, with the SDK's error code. */
    open fun onAdFailedToLoad(errorCode: Int) {}

    open fun onAdLoaded() {}

    open fun onAdClosed() {}

    open fun onAdLeftApplication() {}
}
