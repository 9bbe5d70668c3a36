// A plain stand-in for the Google Mobile Ads entry point, not the real SDK: the real ad SDK is not
// part of this build, so there is nothing to initialize and no ad is ever loaded.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {

    /** Completes at once: with no ad adapters present there is nothing to start. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(object : InitializationStatus {})
    }
}
