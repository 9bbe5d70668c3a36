/*
 * Waits until the view sits three levels deep, then asks that great-grandparent to relayout;
 * otherwise it reposts itself after delayMillis, with no retry limit.
 */
package app.platform

import android.view.View
import logging.AdLogger

class LayoutRetryTask(private val view: View, private val delayMillis: Long): Runnable {
    override fun run() {
        val ancestor = view.parent?.parent?.parent
        if (ancestor != null) {
            AdLogger.log("ads: parent layout requested")
            ancestor.requestLayout()
        } else {
            AdLogger.log("ads: parent layout request scheduled")
            view.postDelayed(this, delayMillis)
        }
    }
}
