package app.db

import alredor.core.ObjectId

class AppContactQueries(
  driver: a8.d_2,
  private val AppContactAdapter: AppContact.Adapter
) : w7.j_2(driver) {
  /**
   * count(*) always yields exactly one row, 0 on an empty table, so the non-null assertion holds.
   */
  fun count(): w7.e_2<Long> = w7.f_2.a(
    -896741917,
    arrayOf("AppContact"),
    x(),
    "AppContact.sq",
    "count",
    "SELECT count(*) AS totalCount FROM AppContact"
	) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Columns are read by position 0 to 6 in SELECT * order; reordering table columns breaks this
   * mapping.
   */
  fun <T : Any> findTypeAndSubType(
    type: String,
    subType: String,
    mapper: (
      _id: ObjectId,
      type: String,
      subType: String,
      content: String,
      createdAt: jo.i_2,
      modifiedAt: jo.i_2?,
      deleted: Boolean
    ) -> T
  ): w7.e_2<T> = FindTypeAndSubTypeQuery(type, subType) { cursor ->
    mapper(
      AppContactAdapter._idAdapter.a(cursor.b(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      AppContactAdapter.createdAtAdapter.a(cursor.getLong(4)!!),
      cursor.getLong(5)?.let { AppContactAdapter.modifiedAtAdapter.a(it) },
      cursor.a(6)!!
    )
  }

  fun findTypeAndSubType(type: String, subType: String): w7.e_2<AppContact> =
      findTypeAndSubType(type, subType) { _id, type_, subType_, content, createdAt, modifiedAt,
      deleted ->
    AppContact(_id, type_, subType_, content, createdAt, modifiedAt, deleted)
  }

  fun insert(
    _id: ObjectId,
    type: String,
    subType: String,
    content: String,
    createdAt: jo.i_2,
    modifiedAt: jo.i_2?,
    deleted: Boolean
  ) {
    // The id -1858412443 is passed again to y below; both must stay identical.
    x().V(-1858412443, """
    |INSERT INTO AppContact(_id, type, subType, content, createdAt, modifiedAt, deleted)
    |VALUES(?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 7) {
      // Bind indexes follow the column list order, and 7 equals the number of placeholders.
      k(0, AppContactAdapter._idAdapter.encode(_id))
      g(1, type)
      g(2, subType)
      g(3, content)
      h(4, AppContactAdapter.createdAtAdapter.encode(createdAt))
      // A null modifiedAt binds null and skips the adapter.
      h(5, modifiedAt?.let { AppContactAdapter.modifiedAtAdapter.encode(it) })
      i(6, deleted)
    }
    // Reports the same "AppContact" name the queries register their listeners under.
    y(-1858412443, {emit -> emit("AppContact") })
  }

  fun <T : Any> selectAll(mapper: (
    _id: ObjectId,
    type: String,
    subType: String,
    content: String,
    createdAt: jo.i_2,
    modifiedAt: jo.i_2?,
    deleted: Boolean
  ) -> T): w7.e_2<T> = w7.f_2.a(1126878681, arrayOf("AppContact"), x(), "AppContact.sq",
      "selectAll", "SELECT * FROM AppContact") { cursor ->
    mapper(
      AppContactAdapter._idAdapter.a(cursor.b(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      AppContactAdapter.createdAtAdapter.a(cursor.getLong(4)!!),
      cursor.getLong(5)?.let { AppContactAdapter.modifiedAtAdapter.a(it) },
      cursor.a(6)!!
    )
  }

  fun selectAll(): w7.e_2<AppContact> = selectAll { _id, type, subType, content, createdAt,
      modifiedAt, deleted ->
    AppContact(_id, type, subType, content, createdAt, modifiedAt, deleted)
  }

  private inner class FindTypeAndSubTypeQuery<out T : Any>(
    public val type: String,
    public val subType: String,
    mapper: (a8.c_2) -> T
  ) : w7.e_2<T>(mapper) {
    /**
     * With LIMIT 1 and no ORDER BY, duplicates of type and subType return one arbitrary row,
     * deleted ones included.
     */
    override fun <R> a(mapper: (a8.c_2) -> a8.b_2<R>): a8.b_2<R> =
        x().T(927023202, """
        |SELECT * FROM AppContact
        |WHERE type = ? AND subType = ?
        |LIMIT 1
        """.trimMargin(), mapper, 2) {
      g(0, type)
      g(1, subType)
    }

    override fun toString(): String = "AppContact.sq:findTypeAndSubType"

    /**
     * Keep this table list identical to the one in g so listeners are removed from where they were
     * added.
     */
    override fun f(listener: w7.e_2.a_2) {
      x().P(arrayOf("AppContact"), listener)
    }

    override fun g(listener: w7.e_2.a_2) {
      x().R(arrayOf("AppContact"), listener)
    }
  }
}
