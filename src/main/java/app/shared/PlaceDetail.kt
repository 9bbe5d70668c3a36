/*
 * Holds a resolved place's identity, coordinates, optional country data and GMT offset.
 */
package app.shared

data class PlaceDetail(
    val uniqueId: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val country: String?,
    val countryCode: String?,
    val gmtOffset: Int,
)
