package app.astronomy

import time.Timestamp
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * Where the sun stands for a place at a moment. [distance] is the sun's azimuth: its angular
 * distance clockwise from true north, in degrees from 0 to 360.
 */
class GeoDistance private constructor(val distance: Double) {

    companion object {
        /**
         * Low-precision solar position (about 0.01 degree over 1950-2050).
         */
        fun calculate(date: Timestamp, latitude: Double, longitude: Double): GeoDistance {
            // Days since J2000.0 (Julian day 2451545.0); the Unix epoch is Julian day 2440587.5.
            val d = date.toEpochMilliseconds() / 86400000.0 + 2440587.5 - 2451545.0
            val meanAnomaly = Math.toRadians(357.529 + 0.98560028 * d)
            val meanLongitude = 280.459 + 0.98564736 * d
            val eclipticLongitude = Math.toRadians(
                meanLongitude + 1.915 * sin(meanAnomaly) + 0.020 * sin(2 * meanAnomaly)
            )
            val obliquity = Math.toRadians(23.439 - 0.00000036 * d)
            val rightAscension = atan2(cos(obliquity) * sin(eclipticLongitude), cos(eclipticLongitude))
            val declination = asin(sin(obliquity) * sin(eclipticLongitude))
            val siderealDegrees = (280.46061837 + 360.98564736629 * d + longitude) % 360.0
            val hourAngle = Math.toRadians(siderealDegrees) - rightAscension
            val lat = Math.toRadians(latitude)
            val azimuth = Math.toDegrees(
                atan2(-sin(hourAngle), cos(lat) * tan(declination) - sin(lat) * cos(hourAngle))
            )
            return GeoDistance(if (azimuth < 0.0) azimuth + 360.0 else azimuth)
        }
    }
}
