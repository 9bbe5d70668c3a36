/*
 * Holds a resolved device position: country code and name, city name, and latitude and longitude.
 */
package app.broadcast

data class DeviceLocation(
    val countryCode: String,
    val countryName: String,
    val cityName: String,
    val latitude: Double,
    val longitude: Double,
)
