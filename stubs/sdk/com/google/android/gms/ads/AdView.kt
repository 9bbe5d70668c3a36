// A plain stand-in for the mobile ads banner view, not the real SDK: it loads no ad and
// stays empty.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** An empty banner slot; every load ends in "no fill". */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var adListener: AdListener? = null

    fun setAdListener(listener: AdListener) {
        adListener = listener
    }

    /** No ad is fetched, so the listener hears at once that none was served. */
    fun loadAd(request: AdRequest) {
        adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
    }

    fun pause() {}

    fun resume() {}

    fun destroy() {}
}
