package app.settings

/**
 * Returns the initial bearing (in degrees) from this position to [other].
 */
public fun GeoLocation.bearingBetween(other: GeoLocation): Float =
    location.bearingTo(other.location)

/**
 * Returns the magnetic declination (degrees) at this location and time.
 */
public fun GeoLocation.getMagneticDeclination(): Float =
    magneticField.declination

/** Creates a [GeoLocation] from location fields. */
public fun createLocation(
    provider: String?,
    latitude: Double,
    longitude: Double,
    time: Long
): GeoLocation = GeoLocation(provider, latitude, longitude, time)
