/*
 * Serializable start and end instants; the code does not check their order.
 */
package alredor.api.main.feed

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class AdPeriod(val startDate: Instant, val endDate: Instant)
