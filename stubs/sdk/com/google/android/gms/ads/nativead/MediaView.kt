// A plain stand-in for the Google Mobile Ads media view, not the real SDK.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.widget.FrameLayout

/** Area that shows a native ad's main image or video. */
class MediaView(context: Context) : FrameLayout(context)
