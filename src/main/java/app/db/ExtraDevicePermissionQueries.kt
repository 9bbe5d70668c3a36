/*
 * Reads and writes the ExtraDevicePermission table through a SqlDriver, where each row holds a
 * permission id and two flags. Reads return Query objects, mapped either by a caller lambda or
 * into ExtraDevicePermission. Writes either insert only new rows or upsert. Both kinds of write
 * notify listeners on the ExtraDevicePermission table so that live queries re-run.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class ExtraDevicePermissionQueries(driver: SqlDriver) : TransacterImpl(driver) {
  /**
   * Columns are read by position, so SELECT * must return permissionId, opened and fulfilled in
   * that order; a null in any column throws at the !!.
   */
  public fun <T : Any> selectAllPermissionsMapped(mapper: (
    permissionId: String,
    opened: Boolean,
    fulfilled: Boolean,
  ) -> T): Query<T> = Query(-1587511262, arrayOf("ExtraDevicePermission"),
      driver, "Device.sq", "selectAll", "SELECT * FROM ExtraDevicePermission", {
      mapper(
        it.getString(0)!!,
        it.getBoolean(1)!!,
        it.getBoolean(2)!!
      )
    })

  public fun selectAllPermissions(): Query<ExtraDevicePermission> =
      selectAllPermissionsMapped { permissionId, opened, fulfilled ->
        ExtraDevicePermission(permissionId, opened, fulfilled)
      }

  public fun insertPermissionIgnoringDuplicates(
    fulfilled: Boolean,
    opened: Boolean,
    permissionId: String,
  ): Unit {
    // OR IGNORE skips a row that breaks a table constraint, leaving the stored flags unchanged.
    driver.execute(-1393941391, """
        |INSERT OR IGNORE INTO ExtraDevicePermission (fulfilled, opened, permissionId)
        |VALUES (?, ?,?)
        """.trimMargin(), 3, {
              // Bind indices follow the column list in the INSERT (fulfilled, opened,
              // permissionId), not the table's column order.
              bindBoolean(0, fulfilled)
              bindBoolean(1, opened)
              bindString(2, permissionId)
            })
    notifyQueries(-1393941391, { emit ->
      emit("ExtraDevicePermission")
    })
  }

  // Updates the row and inserts it when the update changed nothing
  public fun upsertPermission(
    fulfilled: Boolean,
    opened: Boolean,
    permissionId: String,
  ): Unit {
    // Both statements run in one transaction, so changes() reflects the UPDATE just before it. For
    // example, an existing id changes 1 row and the INSERT selects nothing, while a new id changes
    // 0 rows and gets inserted.
    transaction {
      driver.execute(-1426761629, """
          |UPDATE ExtraDevicePermission
          |    SET fulfilled = ?, opened = ?
          |    WHERE permissionId = ?
          """.trimMargin(), 3, {
                bindBoolean(0, fulfilled)
                bindBoolean(1, opened)
                bindString(2, permissionId)
              })

      driver.execute(-1426761628, """
          |INSERT INTO ExtraDevicePermission(fulfilled, opened, permissionId)
          |    SELECT ?, ?, ?
          |    WHERE (SELECT changes() = 0)
          """.trimMargin(), 3, {
                bindBoolean(0, fulfilled)
                bindBoolean(1, opened)
                bindString(2, permissionId)
              })
    }
    // Listeners are notified once, after the transaction block returns.
    notifyQueries(1357173042, { emit ->
      emit("ExtraDevicePermission")
    })
  }
}
