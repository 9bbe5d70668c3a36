/*
 * Holds one place listing entry; distanceMeters may be null.
 */
package app.shared

data class PlaceInfo(
    val placeId: String,
    val title: String,
    val description: String,
    val distanceMeters: Int?,
)
