/*
 * Start mode, either the plain calendar form or one given date, encodable with
 * kotlinx.serialization.
 */
package alredor.shared.app.prayerchecker

import kotlinx.serialization.Serializable
import alredor.shared.model.SerializableLocaleDate

@Serializable
sealed interface InitType {
    @Serializable
    data object CalendarForm : InitType

    @Serializable
    data class ForDate(val date: SerializableLocaleDate) : InitType
}
