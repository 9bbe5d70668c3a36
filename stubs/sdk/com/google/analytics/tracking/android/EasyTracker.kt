// A plain stand-in for the v3 analytics activity tracker, not the real SDK: that SDK is not
// served, so nothing is recorded or sent.
package com.google.analytics.tracking.android

import android.app.Activity
import android.content.Context

/** Screen tracking of the older screens; starts and stops are not recorded. */
class EasyTracker private constructor() {

    fun activityStart(activity: Activity) {}

    fun activityStop(activity: Activity) {}

    companion object {
        private val instance = EasyTracker()

        @JvmStatic
        fun getInstance(context: Context): EasyTracker = instance
    }
}
