package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import time.Timestamp

/**
 * Arguments are positional, and several slots share one ColumnAdapter type, so two swapped
 * converters of that type still compile.
 */
class ChannelPostAdapter(
  val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
  val channelIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
  val channelInfoAdapter: ColumnAdapter<ChannelInfo, String>,
  val entitiesAdapter: ColumnAdapter<List<TextEntity>, String>,
  val photoIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
  val reactionsAdapter: ColumnAdapter<UserReactions, String>,
  val createdAtAdapter: ColumnAdapter<Timestamp, String>,
  val modifiedAtAdapter: ColumnAdapter<Timestamp, String>
)
