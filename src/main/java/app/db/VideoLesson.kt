/*
 * Holds one VideoLesson row, with adapters that convert languages, the Int version and the Float
 * sortOrder to and from stored String, Long and Double values.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter

public data class VideoLesson(
  public val id: kotlin.String,
  public val name: kotlin.String,
  public val languages: kotlin.collections.List<kotlin.String>,
  public val version: kotlin.Int,
  public val sortOrder: kotlin.Float,
) {
  public class VideoLessonAdapters(
    public val languagesAdapter: ColumnAdapter<List<String>, String>,
    public val versionAdapter: ColumnAdapter<Int, Long>,
    public val sortOrderAdapter: ColumnAdapter<Float, Double>,
  )
}
