package app.quran2

import app.db.QuranBookmark
import app.db.QuranReciter

/**
 * The loaded book: index is the text book (QuranTextInfo) or the page book (QuranBookInfo) being
 * read, with the reciter, the playing and pending positions and the bookmarks.
 */
data class QuranInfo(
    val index: QuranIndex,
    val chapters: List<SurahChapterInfo>,
    val quranReciter: QuranReciter,
    val playingAyah: PlayingAyah?,
    val pendingAyah: PendingAyah?,
    val pageIndex: Int,
    val pendingPage: PendingPage?,
    val currentPage: Int,
    val bookmarks: List<QuranBookmark>,
) : QuranInfo2
