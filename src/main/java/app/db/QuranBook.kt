package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.LocaleString
import alredor.core.ObjectId
import time.Timestamp

/**
 * One stored book row; only modifiedAt may be null.
 */
public data class QuranBook(
  public val _id: ObjectId,
  public val name: LocaleString,
  public val description: LocaleString,
  public val rtl: Boolean,
  public val path: String,
  public val pageCount: Int,
  public val pageOffset: Int,
  public val coverOffset: Int,
  public val fileNameLength: Int,
  public val fileExt: String,
  public val createdAt: Timestamp,
  public val modifiedAt: Timestamp?,
) {
  /**
   * The Int columns need adapters because they are stored as Long; _id is stored as bytes and
   * name and description as text. rtl, path and fileExt have no
   * adapter and are bound directly.
   */
  public class QuranBookAdapters(
    public val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
    public val nameAdapter: ColumnAdapter<LocaleString, String>,
    public val descriptionAdapter: ColumnAdapter<LocaleString, String>,
    public val pageCountAdapter: ColumnAdapter<Int, Long>,
    public val pageOffsetAdapter: ColumnAdapter<Int, Long>,
    public val coverOffsetAdapter: ColumnAdapter<Int, Long>,
    public val fileNameLengthAdapter: ColumnAdapter<Int, Long>,
    public val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    public val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
  )
}
