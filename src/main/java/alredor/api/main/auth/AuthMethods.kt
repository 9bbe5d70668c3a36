/*
 * Serializable record of five required boolean flags, each named by its property.
 */
package alredor.api.main.auth

import kotlinx.serialization.Serializable

@Serializable
data class AuthMethods(
    val google: Boolean,
    val phone: Boolean,
    val facebook: Boolean,
    val telegram: Boolean,
    val anonymous: Boolean
)
