/*
 * Verse text row keyed by surah and ayah, plus adapters storing both Int keys as Long.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter

data class ArabicContent(
    val surah: Int,
    val ayah: Int,
    val content: String
) {
    class ArabicContentAdapter(
        val surahAdapter: ColumnAdapter<Int, Long>,
        val ayahAdapter: ColumnAdapter<Int, Long>
    )
}
