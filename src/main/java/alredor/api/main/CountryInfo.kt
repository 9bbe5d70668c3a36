/*
 * Serializable country name and code pair, without a dial code.
 */
package alredor.api.main

import kotlinx.serialization.Serializable

@Serializable
data class CountryInfo(
    val name: String,
    val code: String,
)
