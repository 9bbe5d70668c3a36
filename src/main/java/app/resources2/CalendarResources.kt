/*
 * Wraps platform resource ids as moko resources; the plural functions build a new wrapper per
 * call.
 */
package app.resources2

import app.platform.R
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource

object CalendarResources {
    fun getPluralText() = PluralsResource(R.plurals.getPluralText)
    fun pageLabel() = PluralsResource(R.plurals.pageLabel)
    val todayLabel = StringResource(R.string.todayLabel)
}
