/*
 * Excuse lifecycle held in the checker state: none, available with setup parameters, ongoing with
 * an id, start time and cycle type, or finished with start and end times.
 */
package alredor.shared.app.prayerchecker

import time.Timestamp
import feed.CycleType

sealed interface ExcuseState {
    data object None : ExcuseState
    data class Available(val params: ExcuseSetupState) : ExcuseState

    data class Ongoing(val id: Long, val startTime: Timestamp, val type: CycleType) :
        ExcuseState

    data class Finished(val type: CycleType, val startTime: Timestamp, val endTime: Timestamp) :
        ExcuseState
}
