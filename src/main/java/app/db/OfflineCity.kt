/*
 * Holds one city's name, region, country and coordinates, where population may be absent.
 */
package app.db

data class OfflineCity(
  val id: String,
  val name: String,
  val adminArea: String,
  val country: String,
  val countryCode: String,
  val latitude: Double,
  val longitude: Double,
  val population: Long?,
)
