/*
 * Wraps platform string ids as moko string resources; each function builds a new wrapper around
 * its fixed id on every call.
 */
package app.resources2

import app.platform.R
import dev.icerock.moko.resources.StringResource

object WidgetStrings {
    fun dhikrFormat() = StringResource(R.string.dhikrCountFormat)
    fun ofText() = StringResource(R.string.ofText)
    fun openAppText() = StringResource(R.string.openAppText)
    fun startText() = StringResource(R.string.startText)
    fun tapToCount() = StringResource(R.string.tapToCount)
    fun widgetTitle() = StringResource(R.string.widgetTitle)
}
