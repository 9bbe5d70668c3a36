package app.db

import app.cash.sqldelight.ColumnAdapter

/**
 * Every adapter is typed Any to Any, so column types are not checked when compiling.
 */
class ChannelPhotoAdapters(
  val _idAdapter: ColumnAdapter<Any, Any>,
  val channelIdAdapter: ColumnAdapter<Any, Any>,
  val channelInfoAdapter: ColumnAdapter<Any, Any>,
  val entitiesAdapter: ColumnAdapter<Any, Any>,
  val photoIdAdapter: ColumnAdapter<Any, Any>,
  val reactionsAdapter: ColumnAdapter<Any, Any>,
  val createdAtAdapter: ColumnAdapter<Any, Any>,
  val modifiedAtAdapter: ColumnAdapter<Any, Any>
)
