/*
 * A named widget item whose only content is a single instant.
 */
package app.prayer

import kotlinx.datetime.Instant

class Reminder(override val name: String, time: Instant) : WidgetItem {
    override val content: Instant = time
}
