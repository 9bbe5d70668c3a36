/*
 * Holds a Book row plus the adapters converting its number to bytes and its name to text.
 */
package app.quran

import app.cash.sqldelight.ColumnAdapter
import alredor.core.LocaleString
import alredor.core.ObjectId

data class Book (
  val number: ObjectId, 
  val name: LocaleString, 
  val tajweed: Boolean
) {
  class Adapter(
    val numberAdapter: ColumnAdapter<ObjectId, ByteArray>, 
    val nameAdapter: ColumnAdapter<LocaleString, String>
  )
}
