// A plain stand-in for the Google Mobile Ads initialization callback, not the real SDK.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
