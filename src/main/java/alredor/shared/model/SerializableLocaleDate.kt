package alredor.shared.model

import kotlinx.serialization.Serializable

/**
 * A calendar date as plain year, month and day numbers, so it can be saved with navigation state.
 */
@Serializable
data class SerializableLocaleDate(
    val year: Int,
    val month: Int,
    val day: Int,
)
