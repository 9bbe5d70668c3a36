/*
 * Serializable record holding a city's name and its location text.
 */
package alredor.api.main

import kotlinx.serialization.Serializable

@Serializable
data class CityInfo(
    val name: String,
    val location: String,
)
