package alredor.core

import kotlinx.serialization.Serializable

/**
 * Neither date has a default, so both must be present when decoding.
 */
@Serializable
data class MassGiftPeriod (val startDate: jo.i_2, val endDate: jo.i_2)
