/*
 * Carries the converters one post table needs: ObjectId fields as byte arrays, channel info, text
 * entities and reactions as strings, and timestamps as longs.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import alredor.database.model.ChannelInfoData
import alredor.database.model.TextEntityData
import alredor.database.model.UserReactionData
import time.Timestamp

/**
 * createDatabase fills this positionally and passes it as UserPostDocumentAdapter, so the
 * parameter order must not change.
 */
class ChannelPostAdapter(
  val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
  val channelIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
  val channelInfoAdapter: ColumnAdapter<ChannelInfoData, String>,
  val entitiesAdapter: ColumnAdapter<List<TextEntityData>, String>,
  val photoIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
  val reactionsAdapter: ColumnAdapter<List<UserReactionData>, String>,
  val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
  val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>
)
