/*
 * Copies a latitude, longitude and time into an Android Location so that bearings and magnetic
 * declination can be computed from it.
 */
package app.settings

import android.hardware.GeomagneticField
import android.location.Location
import android.os.Build

/** Platform representation of a geographic fix. */
public class GeoLocation(
    private val provider: String?,
    public val latitude: Double,
    public val longitude: Double,
    private val time: Long
) {
    public val location: Location = Location("fused")

    /**
     * Built on first access from the location's current fields; altitude stays at the Location
     * default unless set on location.
     */
    public val magneticField: GeomagneticField by lazy {
        GeomagneticField(
            location.latitude.toFloat(),
            location.longitude.toFloat(),
            location.altitude.toFloat(),
            location.time
        )
    }

    init {
        location.latitude = latitude
        location.longitude = longitude
        location.time = time
        location.accuracy = 20000f
        // verticalAccuracyMeters exists only from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            location.verticalAccuracyMeters = 1f
        }
    }
}
