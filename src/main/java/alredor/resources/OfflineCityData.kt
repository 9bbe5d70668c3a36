/*
 * Serializable city record; coordinates and population stay strings, so any numeric use needs
 * parsing.
 */
package alredor.resources

import kotlinx.serialization.Serializable

@Serializable
data class OfflineCityData(
    val city: String,
    val lat: String,
    val lng: String,
    val country: String,
    val iso2: String,
    val admin_name: String,
    val capital: String,
    val population: String
)
