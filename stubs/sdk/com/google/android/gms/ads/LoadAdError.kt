// A plain stand-in for the Google Mobile Ads load error, not the real SDK.
package com.google.android.gms.ads

/** Why an ad request failed: the SDK's error code, message and error domain. */
class LoadAdError(val code: Int, val message: String, val domain: String)
