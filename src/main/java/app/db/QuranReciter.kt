package app.db

import alredor.core.LocaleString
import alredor.core.ObjectId

/**
 * modifiedAt is the only nullable field, so a reciter may have no modification time.
 */
data class QuranReciter(
  val _id: ObjectId,
  val name: LocaleString,
  val path: String,
  val sortOrder: Double,
  val basmala: Boolean,
  val photos: List<ObjectId>,
  val createdAt: jo.i_2,
  val modifiedAt: jo.i_2?
) {
  /**
   * photos converts to and from a single String, so the whole list is stored as one value.
   */
  class Adapter(
    val _idAdapter: w7.b_2<ObjectId, ByteArray>,
    val nameAdapter: w7.b_2<LocaleString, String>,
    val photosAdapter: w7.b_2<List<ObjectId>, String>,
    val createdAtAdapter: w7.b_2<jo.i_2, Long>,
    val modifiedAtAdapter: w7.b_2<jo.i_2, Long>
  )
}
