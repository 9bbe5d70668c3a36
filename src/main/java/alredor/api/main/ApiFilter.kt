/*
 * Sealed base for API filters, encoded and decoded by ApiFilterSerializer.
 */
package alredor.api.main

import kotlinx.serialization.Serializable
import measure.ApiFilterSerializer

@Serializable(ApiFilterSerializer::class)
internal sealed class ApiFilter
