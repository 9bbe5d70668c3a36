/*
 * Models a row whose localized name is stored as a text column.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.LocaleString

data class IxvoNor(
  val rowid: Long,
  val name: LocaleString,
  val version: String,
) {
  class IxvoNorAdapters(val nameAdapter: ColumnAdapter<LocaleString, String>)
}
