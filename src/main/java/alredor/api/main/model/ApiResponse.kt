package alredor.api.main.model

import kotlinx.serialization.Serializable

/**
 * The envelope of every API reply; the payload sits under "result".
 */
@Serializable
data class ApiResponse<T>(
    val result: T
)
