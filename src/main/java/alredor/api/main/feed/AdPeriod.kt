package alredor.api.main.feed

import jo.i_2
import kotlinx.serialization.Serializable

/**
 * Both bounds are required when decoding, as neither has a default.
 */
@Serializable
data class AdPeriod(val startDate: i_2, val endDate: i_2)
