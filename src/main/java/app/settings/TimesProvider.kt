/*
 * Exposes a first instant, an optional last instant and a label id.
 */
package app.settings

import alredor.core.ObjectId
import kotlinx.datetime.Instant

interface TimesProvider {
    val firstTime: Instant

    val lastTime: Instant?

    val label: ObjectId
}
