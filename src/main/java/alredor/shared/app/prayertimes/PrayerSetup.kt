package alredor.shared.app.prayertimes

import app.db.PrayerMethod
import alredor.core.UserPlace

/**
 * This names the settings step being set up, and NoneSetup means no step is open.
 */
sealed interface PrayerSetup {
    data object NoneSetup : PrayerSetup
    data class MethodSetup(val methods: List<PrayerMethod>) : PrayerSetup
    data class PlaceSetup(val places: List<UserPlace>) : PrayerSetup
    data object JuristicSetup : PrayerSetup
    data object HighLatitudeSetup : PrayerSetup
}
