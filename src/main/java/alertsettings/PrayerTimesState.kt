package alertsettings

import alredor.core.UserPlace
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone

/**
 * State of the prayer-times screen: the day shown (date moved by offset days), the first place of
 * the user with its alerts, and the calculation once it is done.
 */
data class PrayerTimesState(
    val timeZone: TimeZone,
    val date: Instant,
    val offset: Int = 0,
    val place: UserPlace? = null,
    val alerts: List<PrayerAlertDetail> = emptyList(),
    val calcState: CalcState = CalcState.Loading
)

/**
 * Loading until the first calculation arrives; Calculated holds the latest one.
 */
sealed interface CalcState {
    data object Loading : CalcState
    data class Calculated(val calculation: PrayerCalculation) : CalcState
}
