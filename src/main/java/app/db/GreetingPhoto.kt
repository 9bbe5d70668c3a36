package app.db

import alredor.core.ObjectId

data class GreetingPhoto(
  val _id: ObjectId,
  val photoId: ObjectId,
  val forPremium: Boolean,
  val deleted: Boolean,
  val moderated: Boolean,
  val createdAt: jo.i_2,
  val modifiedAt: jo.i_2?
) {
  /**
   * Both ids use the same ObjectId-to-ByteArray pairing; the three flags have no entry here.
   */
  class Adapter(
    val _idAdapter: w7.b_2<ObjectId, ByteArray>,
    val photoIdAdapter: w7.b_2<ObjectId, ByteArray>,
    val createdAtAdapter: w7.b_2<jo.i_2, Long>,
    val modifiedAtAdapter: w7.b_2<jo.i_2, Long>
  )
}
