/*
 * Reads Book rows through the SQL driver, either one by number or all at once, and decodes columns
 * with the injected adapters. Each plain query wraps its Mapped variant, which passes the decoded
 * number, name and tajweed flag to a caller-supplied mapper. Listeners register on the "Book" key,
 * so these queries are notified when that table changes.
 */
package app.quran

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import alredor.core.LocaleString
import alredor.core.ObjectId

class BookQueries(
  driver: SqlDriver,
  private val bookAdapter: Book.Adapter,
) : TransacterImpl(driver) {

  fun findBookById(id: ObjectId): Query<Book> = 
    findBookByIdMapped(id) { number, name, tajweed ->
      Book(number, name, tajweed)
    }

  fun <T : Any> findBookByIdMapped(
    id: ObjectId, 
    mapper: (ObjectId, LocaleString, Boolean)->T
  ): Query<T> = 
    FindBookById(id) { 
      // Columns are read by position 0, 1 and 2, so they must match the Book table's column order
      // that SELECT * returns. A null in any column throws at the !! assertion.
      mapper(
        bookAdapter.numberAdapter.decode(
          it.getBytes(0)!!
        ), 
        bookAdapter.nameAdapter.decode(
          it.getString(1)!!
        ), 
        it.getBoolean(2)!!
      )
    }

  private inner class FindBookById<out T : Any>(
    val id: ObjectId, 
    mapper: (SqlCursor)->T
  ) : Query<T>(mapper) {
    
    override fun <R> execute(mapper: (SqlCursor)->QueryResult<R>): QueryResult<R> = 
      driver.executeQuery(
        identifier = -1399768675, 
        sql = "SELECT * FROM Book WHERE number = ?", 
        mapper = mapper, 
        parameters = 1
      ){
        // The id is encoded with the same adapter that decodes results, so the bound bytes match
        // the stored ones.
        bindBytes(0, bookAdapter.numberAdapter.encode(id))
      } 

    override fun addListener(listener: Query.Listener) = 
      driver.addListener("Book", listener = listener)

    override fun removeListener(listener: Query.Listener) = 
      driver.removeListener(
        "Book", listener = listener
      )

    override fun toString() = "Book.sq:findBookById"
  }

  fun selectAll(): Query<Book> = 
    selectAllMapped { number, name, tajweed ->
      Book(number, name, tajweed)
    }

  /**
   * Unlike findBookById, this uses the library's generic Query factory with no bound parameters,
   * keyed on the Book table.
   */
  fun <T : Any> selectAllMapped(mapper: (ObjectId, LocaleString, Boolean)->T): Query<T> = Query(
    identifier = 1512563004, 
    queryKeys = arrayOf("Book"), 
    driver = driver, 
    fileName = "Book.sq", 
    label = "selectAll", 
    query = "SELECT * FROM Book", 
    mapper = { 
      mapper(
        bookAdapter.numberAdapter.decode(
          it.getBytes(0)!!
        ), 
        bookAdapter.nameAdapter.decode(
          it.getString(1)!!
        ), 
        it.getBoolean(2)!!
      )
    }
  )
}
