/*
 * Serializable pairing of a reaction string with its count.
 */
package alredor.database.model

import kotlinx.serialization.Serializable

@Serializable
data class UserReactionData(val reaction: String, val count: Int)
