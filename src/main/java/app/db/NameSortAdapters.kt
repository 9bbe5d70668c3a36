package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.LocaleString

/**
 * Both columns are stored as Long; sortOrder may be null.
 */
class NameSortAdapters(
  val nameAdapter: ColumnAdapter<LocaleString, Long>,
  val sortOrderAdapter: ColumnAdapter<SortOrder?, Long>,
)
