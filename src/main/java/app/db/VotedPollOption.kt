/*
 * Pairs a feed id with a poll option id, both stored as byte arrays through adapters.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

data class VotedPollOption(val feedId: ObjectId, val optionUniqueId: ObjectId) {
  class VotedPollOptionAdapters(
    val feedIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val optionUniqueIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
  )
}
