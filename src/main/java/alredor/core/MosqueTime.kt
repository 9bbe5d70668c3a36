/*
 * Serializable settings combining an iqama offset, an integer duration and an on flag.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
data class MosqueTime(
    val iqamaDiff: TimeDiff,
    val duration: Int,
    val turnedOn: Boolean
)
