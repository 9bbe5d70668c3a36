/*
 * Maps a bookmark to its display value via toDisplayString.
 */
package app.quran.ui

import app.db.QuranBookmark

internal object BookmarkMapper : Function1<QuranBookmark, Any> {
    override fun invoke(bookmark: QuranBookmark): Any {
        return toDisplayString(bookmark)
    }
}
