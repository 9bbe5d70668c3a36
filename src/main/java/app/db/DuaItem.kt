/*
 * Holds one dua row identified by its book, category and item ids; the nested adapters convert the
 * localized title and body to text and createdAt to Long.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.LocaleString
import time.Timestamp

public data class DuaItem(
  public val bookId: Long,
  public val categoryId: Long,
  public val itemId: Long,
  public val title: LocaleString,
  public val body: LocaleString,
  public val createdAt: Timestamp?,
) {
  public class DuaItemAdapters(
    public val titleAdapter: ColumnAdapter<LocaleString, String>,
    public val bodyAdapter: ColumnAdapter<LocaleString, String>,
    public val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
  )
}
