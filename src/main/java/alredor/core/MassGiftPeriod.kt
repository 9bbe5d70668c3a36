/*
 * Serializable start and end timestamps delimiting a period.
 */
package alredor.core

import kotlinx.serialization.Serializable
import time.Timestamp

@Serializable
data class MassGiftPeriod (val startDate: Timestamp, val endDate: Timestamp)
