// A plain stand-in for the Google Mobile Ads response info, not the real SDK.
package com.google.android.gms.ads

/** Details of the response an ad came from. */
interface ResponseInfo {
    val responseId: String?
}
