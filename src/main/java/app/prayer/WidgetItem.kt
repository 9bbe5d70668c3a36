/*
 * An entry pairing a name with the Instant held in content.
 */
package app.prayer

import kotlinx.datetime.Instant

interface WidgetItem {
    val content: Instant

    val name: String
}
