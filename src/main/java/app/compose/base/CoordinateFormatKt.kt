/*
 * Renders decimal degrees as a degrees, minutes and seconds string for device locations and plain
 * values, dropping the sign.
 */
package app.compose.base

import app.broadcast.DeviceLocation
import kotlin.math.abs
import kotlin.math.floor

private fun formatDegrees(degrees: Double): String {
    val absDegrees = abs(degrees)
    val deg = floor(absDegrees).toInt()
    val minutesTotal = (absDegrees - deg) * 60.0
    val min = floor(minutesTotal).toInt()
    // Each part is floored, not rounded: 12.5 gives deg 12, minutesTotal 30.0, min 30, sec 0, so
    // "12° 30'0“".
    val sec = floor((minutesTotal - min) * 60.0).toInt()
    return "$deg° $min'$sec“"
}

fun DeviceLocation.formatLatitude(): String = formatDegrees(latitude)

fun DeviceLocation.formatLongitude(): String = formatDegrees(longitude)

fun formatCoordinate(degrees: Double): String = formatDegrees(degrees)
