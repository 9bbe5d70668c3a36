/*
 * Holds a saved place as a serializable record with coordinates, offset and prayer-time settings,
 * plus derived display strings. The high-latitude default is computed once at construction, so
 * later edits to latitude leave it unchanged.
 */
package alredor.core

import kotlinx.serialization.Serializable
import app.settings.CalculationMethod
import app.settings.Madhab
import app.settings.selectMethod
import app.settings.toDegreesMinutes

@Serializable
data class UserPlace(
    val uniqueId: String,
    var name: String,
    var country: String?,
    var countryCode: String?,
    val city: String,
    var latitude: Double,
    var longitude: Double,
    var gmtOffset: Int,
    val methodNameId: String,
    val asrJuristic: Madhab = Madhab.Default,
    // Above 58 degrees of latitude, north or south, the method is picked from the location.
    val highLatitudeMethod: CalculationMethod = if (kotlin.math.abs(latitude) > 58.0) selectMethod(countryCode, latitude, longitude) else CalculationMethod.None,
    var dst: Boolean = false,
) {

    /**
     * Only a null country drops the suffix, so "Oslo" with "Norway" gives "Oslo, Norway".
     */
    val displayName: String
        get() = if (country != null) "$city, $country" else city

    /**
     * Recomputed on each read, so it follows edits to latitude and longitude.
     */
    val coordinates: String
        get() = toDegreesMinutes(latitude) + ", " + toDegreesMinutes(longitude)
}
