/*
 * Runs the SQL for the OfflineCity table through a shared SqlDriver: a row count, an insert and a
 * select of all rows. The reads return Query objects keyed by the table name "OfflineCity". After
 * writing, insert notifies that key, so listeners on count or selectAll re-run.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class OfflineCityQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * count(*) yields exactly one non-null row even when the table is empty, so the !! on column 0
   * holds.
   */
  public fun count4(): Query<Long> = Query(-1647408526, arrayOf("OfflineCity"),
      driver, "OfflineCity.sq", "count", "SELECT count(*) AS totalCount FROM OfflineCity") { cursor
      ->
    cursor.getLong(0)!!
  }

  public fun insert(
    id: String,
    name: String,
    adminArea: String,
    country: String,
    countryCode: String,
    latitude: Double,
    longitude: Double,
    population: Long?,
  ): Unit {
    driver.execute(640726454,
        """
    |INSERT INTO OfflineCity(id, name, adminArea, country, countryCode, latitude, longitude, population)
    |VALUES(?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 8) {
      bindString(0, id)
      bindString(1, name)
      bindString(2, adminArea)
      bindString(3, country)
      bindString(4, countryCode)
      bindDouble(5, latitude)
      bindDouble(6, longitude)
      // Population is nullable, so a missing value is bound as SQL NULL.
      bindLong(7, population)
    }
    notifyQueries(640726454) { emit ->
      emit("OfflineCity")
    }
  }

  public fun selectAll(): Query<OfflineCity> = selectAllMapped { id, name, adminArea, country,
      countryCode, latitude, longitude, population ->
    OfflineCity(
      id,
      name,
      adminArea,
      country,
      countryCode,
      latitude,
      longitude,
      population
    )
  }

  /**
   * Cursor indexes 0 to 7 follow the column order of SELECT *, so adding or reordering a table
   * column shifts every mapping. Population is the only column read without !!.
   */
  public fun <T : Any> selectAllMapped(mapper: (
    id: String,
    name: String,
    adminArea: String,
    country: String,
    countryCode: String,
    latitude: Double,
    longitude: Double,
    population: Long?,
  ) -> T): Query<T> = Query(-284316952, arrayOf("OfflineCity"), driver,
      "OfflineCity.sq", "selectAll", "SELECT * FROM OfflineCity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getDouble(5)!!,
      cursor.getDouble(6)!!,
      cursor.getLong(7)
    )
  }
}
