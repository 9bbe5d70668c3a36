package alredor.shared.model

import kotlinx.serialization.Serializable

/**
 * A place stored in the user's profile; the fields match those of UserPlace.
 */
@Serializable
data class ProfilePlace(
    val name: String,
    val country: String?,
    val countryCode: String?,
    val city: String,
    val latitude: Double,
    val longitude: Double,
    val methodNameId: String,
    val gmtOffset: Int,
    val dst: Boolean,
)
