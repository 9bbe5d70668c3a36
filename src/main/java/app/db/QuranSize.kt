/*
 * Describes one book size entry; the nested Adapter converts the byte id and the dimensions stored
 * as Long.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

data class QuranSize(
  val bookId: ObjectId,
  val path: String,
  val name: String,
  val width: Int,
  val height: Int,
  val size: String
) {
  /**
   * The String fields path, name and size need no converter.
   */
  class Adapter(
    val bookIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val widthAdapter: ColumnAdapter<Int, Long>,
    val heightAdapter: ColumnAdapter<Int, Long>
  )
}
