package alredor.shared.app.prayertimes

import app.shared.PlaceDetail

/**
 * The point the add-place map shows: nothing yet, the device's own location, or a looked-up
 * place.
 */
sealed interface Coordinate {
    data object None : Coordinate
    data class DeviceLocation(val location: app.broadcast.DeviceLocation) : Coordinate
    data class Place(val place: PlaceDetail) : Coordinate

    companion object {
        val default: Coordinate = None
    }
}
