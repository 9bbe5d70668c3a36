/*
 * Reads and writes Subscription rows through a SQLDelight driver, converting typed fields with the
 * adapters from Subscription.SubscriptionAdapter. findLastSubscription builds a Query that selects
 * the row with the latest purchaseTime and maps its columns to a result.
 * insertOrReplaceSubscription binds seven encoded columns and runs the statement. It then notifies
 * listeners on the Subscription table so that live queries re-run.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import alredor.core.ObjectId
import time.Timestamp

class SubscriptionQueries(
  driver: SqlDriver,
  private val SubscriptionAdapter: Subscription.SubscriptionAdapter
) : TransacterImpl(driver) {
  public fun findLastSubscription(): Query<Subscription> = findLastSubscription { id, userId,
      orderId, purchaseToken, purchaseTime, expireTime, createdAt, modifiedAt,
      modifiedAtClient -> 
    Subscription(
      id,
      userId,
      orderId,
      purchaseToken,
      purchaseTime,
      expireTime,
      createdAt,
      modifiedAt,
      modifiedAtClient
    )
  }

  /**
   * Columns are read by position, so the mapper order must follow the table's column order. The
   * two nullable timestamps are decoded only when present, and an empty table yields no row.
   */
  public fun <T : Any> findLastSubscription(mapper: (
    id: Long,
    userId: ObjectId,
    orderId: String,
    purchaseToken: String,
    purchaseTime: Timestamp,
    expireTime: Timestamp,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
    modifiedAtClient: Timestamp?,
  ) -> T): Query<T> = Query(-1173915658, arrayOf("Subscription"), driver, "Subscription.sq",
      "findLastSubscription", """
  |SELECT * FROM Subscription
  |ORDER BY purchaseTime DESC
  |LIMIT 1
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      SubscriptionAdapter.userIdAdapter.decode(cursor.getBytes(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      SubscriptionAdapter.purchaseTimeAdapter.decode(cursor.getLong(4)!!),
      SubscriptionAdapter.expireTimeAdapter.decode(cursor.getLong(5)!!),
      SubscriptionAdapter.createdAtAdapter.decode(cursor.getLong(6)!!),
      cursor.getLong(7)?.let { SubscriptionAdapter.modifiedAtAdapter.decode(it) },
      cursor.getLong(8)?.let { SubscriptionAdapter.modifiedAtClientAdapter.decode(it) }
    )
  }

  public fun insertOrReplaceSubscription(
    userId: ObjectId,
    orderId: String,
    purchaseTime: Timestamp,
    purchaseToken: String,
    expireTime: Timestamp,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) {
    // Following SQLite's INSERT OR REPLACE, a conflicting row is replaced. id and modifiedAtClient
    // are not bound here.
    driver.execute(-986730944, """
        |INSERT OR REPLACE INTO Subscription(userId, orderId, purchaseTime, purchaseToken, expireTime, createdAt, modifiedAt)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
      bindBytes(0, SubscriptionAdapter.userIdAdapter.encode(userId))
      bindString(1, orderId)
      bindLong(2, SubscriptionAdapter.purchaseTimeAdapter.encode(purchaseTime))
      bindString(3, purchaseToken)
      bindLong(4, SubscriptionAdapter.expireTimeAdapter.encode(expireTime))
      bindLong(5, SubscriptionAdapter.createdAtAdapter.encode(createdAt))
      // A null modifiedAt is bound as SQL NULL.
      bindLong(6, modifiedAt?.let { SubscriptionAdapter.modifiedAtAdapter.encode(it) })
    }
    // Without this, queries watching Subscription, such as findLastSubscription, would not see the
    // change.
    notifyQueries(-986730944, { emit ->
      emit("Subscription")
    })
  }
}
