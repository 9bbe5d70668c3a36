/*
 * Models a time difference as one of four serializable cases: none, a duration, a delay, or a
 * shift with a start hour and minute.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
sealed interface TimeDiff {
    @Serializable
    data object None :TimeDiff
    @Serializable
    data class BeforeNext(val duration: Int) : TimeDiff
    @Serializable
    data class Delayed(val delay: Int) : TimeDiff
    @Serializable
    data class Rounded(val shift: Int, val startHour: Int, val startMinute: Int) : TimeDiff
}
