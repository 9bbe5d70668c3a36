package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.LocaleString

/**
 * name is stored as text and sortOrder as Long.
 */
class NameSortAdapters(
  val nameAdapter: ColumnAdapter<LocaleString, String>,
  val sortOrderAdapter: ColumnAdapter<Int, Long>,
)
