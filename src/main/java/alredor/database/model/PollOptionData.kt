/*
 * Serializable poll option with an id, description, vote count and votedByMe flag.
 */
package alredor.database.model

import kotlinx.serialization.Serializable
import alredor.core.ObjectId

@Serializable
data class PollOptionData(
    val uniqueId: ObjectId,
    val description: String,
    val voteCount: Int,
    val votedByMe: Boolean,
) {
    companion object {
        /**
         * Not a constructor default, so callers must pass it explicitly.
         */
        const val DEFAULT_VOTE_COUNT = 0
    }
}
