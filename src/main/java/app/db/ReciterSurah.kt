/*
 * Describes a reciter's starting and ending values, with adapters for the byte id and the two Int
 * fields stored as Long.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

data class ReciterSurah(
  val reciterId: ObjectId,
  val starting: Int,
  val ending: Int
) {
  class Adapter(
    val reciterIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val startingAdapter: ColumnAdapter<Int, Long>,
    val endingAdapter: ColumnAdapter<Int, Long>
  )
}
