/*
 * Sends screen views, bare events and blocked-ad keywords to Firebase Analytics, creating the
 * FirebaseAnalytics instance on the first log call rather than at construction.
 */
package app.platform

import android.content.Context
import analytics.AnalyticsLogger
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseScreenTracker(context: Context) : AnalyticsLogger {
    /**
     * The captured context is read only when the lazy value is first resolved.
     */
    private val analyticsLazy: Lazy<FirebaseAnalytics> = lazy {
        FirebaseAnalytics.getInstance(context)
    }

    private fun getAnalytics(): FirebaseAnalytics {
        return analyticsLazy.value
    }

    override fun logScreen(name: String) {
        val analytics = getAnalytics()
        // The screen_view event with a screen_name parameter follows Firebase's standard screen
        // event.
        val bundle = bundleOf("screen_name" to name)
        analytics.logEvent("screen_view", bundle)
    }

    override fun logEvent(event: String) {
        // The event is logged with no parameters.
        getAnalytics().logEvent(event, null)
    }

    override fun logAdBlocked(keyword: String) {
        val analytics = getAnalytics()
        val bundle = bundleOf("keyword" to keyword)
        analytics.logEvent("ad_blocked", bundle)
    }
}
