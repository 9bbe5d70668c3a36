/*
 * Represents one stored subscription purchase, with order and token strings, a user id stored as
 * bytes, and purchase, expiry and audit timestamps stored as Longs.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId
import time.Timestamp

data class Subscription (
  val id: Long,
  val userId: ObjectId,
  val orderId: String,
  val purchaseToken: String,
  val purchaseTime: Timestamp,
  val expireTime: Timestamp,
  val createdAt: Timestamp,
  val modifiedAt: Timestamp?,
  val modifiedAtClient: Timestamp?
) {
  /**
   * One adapter per converted column; id, orderId and purchaseToken need none because they are
   * stored as their own types.
   */
  class SubscriptionAdapter(
    val userIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val purchaseTimeAdapter: ColumnAdapter<Timestamp, Long>,
    val expireTimeAdapter: ColumnAdapter<Timestamp, Long>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtClientAdapter: ColumnAdapter<Timestamp, Long>,
  )
}
