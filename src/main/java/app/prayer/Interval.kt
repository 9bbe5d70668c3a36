/*
 * A named widget item holding an instant, a format string and an eta instant.
 */
package app.prayer

import kotlinx.datetime.Instant

class Interval(override val name: String, time: Instant, val format: String, val eta: Instant) : WidgetItem {
    override val content: Instant = time
}
