/*
 * Converts database rows and query results into the Quran view-layer types, links the Quran
 * screen's store state and events to its view, and finds which page or juz range holds a verse.
 * contentMapper builds a QuranBookInfo by copying the book's fields and running linkMapper over
 * its juzes, spanMapper over its pages and chapterMapper over the coordinate list. matchesRange
 * tests one range and is used by findFirstMatchingRange, which scans juzs from front to back.
 * findLastMatchingRange scans a list from back to front and returns the last range that starts at
 * or before the verse.
 */
package alredor.shared.app.quran

import app.db.AyahCoordinate
import app.db.ChapterJuz
import app.db.ChapterSurah
import app.db.QuranJuz
import app.db.QuranPage
import app.quran.Ayah
import app.quran.JuzChapter
import app.quran.PageChapter
import app.quran.SelectSurahChapters
import app.quran2.AyahCoordinateInfo
import app.quran2.AyahText
import app.quran2.Bounds
import app.quran2.JuzInfo2
import app.quran2.QuranBookInfo
import app.quran2.QuranIndex
import app.quran2.QuranRange
import app.quran2.SurahChapterInfo
import feed.QuranBookDetailData

/**
 * Builds the screen component by passing the context and data sources straight to
 * QuranBookComponentImpl.
 */
fun QuranView(
    componentContext: app.broadcast.ComponentContext,
    dependencies: QuranView.QuranDataSources
): QuranView = QuranBookComponentImpl(componentContext, dependencies)

/**
 * Copies the five view-facing fields of the store state into the model the view renders.
 */
internal val itemStateMapper: (QuranStore.QuranState) -> QuranView.QuranModel = {
    QuranView.QuranModel(
        quranInfo = it.quranInfo,
        visibleSheet = it.visibleSheet,
        initialSetup = it.initialSetup,
        currentOrientation = it.currentOrientation,
        externalStorageGrantPermission = it.externalStorageGrantPermission,
    )
}

internal val stateMapper: (QuranStore.ViewEvent) -> QuranView.QuranViewEvents = {
    when (it) {
        QuranStore.ViewEvent.OnViewSettings -> QuranView.QuranViewEvents.OnViewSettings
    }
}

internal val uiStateMapper: (QuranView.QuranSettingsEvents) -> QuranStore.QuranEvent = {
    when (it) {
        QuranView.QuranSettingsEvents.OnQuranSettingsUpdated -> QuranStore.QuranEvent.OnQuranSettingsUpdated
    }
}

/**
 * Scalar book fields are copied unchanged, while the juz, page and coordinate lists are each
 * converted element by element with the mappers below.
 */
val contentMapper: (QuranBookDetailData, List<AyahCoordinate>) -> QuranBookInfo = { bookDetail, coords ->
        QuranBookInfo(
            _id = bookDetail._id,
            name = bookDetail.name,
            description = bookDetail.description,
            rtl = bookDetail.rtl,
            path = bookDetail.path,
            pageCount = bookDetail.pageCount,
            pageOffset = bookDetail.pageOffset,
            coverOffset = bookDetail.coverOffset,
            fileNameLength = bookDetail.fileNameLength,
            fileExt = bookDetail.fileExt,
            pageSizes = bookDetail.pageSizes,
            chapters = bookDetail.chapters,
            juzes = bookDetail.juzes.map(linkMapper),
            pages = bookDetail.pages.map(spanMapper),
            modifiedAt = bookDetail.modifiedAt,
            createdAt = bookDetail.createdAt,
            coordinates = coords.map(chapterMapper),
        )
    }

val chapterMapper: (AyahCoordinate) -> AyahCoordinateInfo = {
    AyahCoordinateInfo(
        bookId = it.bookId,
        page = it.page,
        surah = it.surah,
        ayah = it.ayah,
        part = it.part,
        line = it.line,
        posX = it.posX,
        posY = it.posY,
        width = it.width,
        height = it.height
    )
}

internal val verseMapper: (Ayah) -> AyahText = {
    AyahText(
        number = it.number.toInt(),
        surahNumber = it.surahNumber.toInt(),
        numberInSurah = it.numberInSurah.toInt(),
        page = it.page.toInt(),
        juz = it.juz.toInt(),
        sajda = it.sajda,
        text = it.text,
    )
}

val boundsMapper: (ChapterJuz) -> Bounds = {
    Bounds(
        number = it.number,
        surahStart = it.surahStart,
        ayahStart = it.ayahStart,
        surahEnd = it.surahEnd,
        ayahEnd = it.ayahEnd
    )
}
val rangeMapper: (ChapterSurah) -> SurahChapterInfo = { surah ->
    SurahChapterInfo(
        number = surah.number,
        ayahCount = surah.ayahCount,
        origin = surah.origin
    )
}

val linkMapper: (QuranJuz) -> JuzInfo2 = { juz ->
    JuzInfo2(
        juz.juz,
        juz.page,
    )
}

val spanMapper: (QuranPage) -> QuranRange = {
    QuranRange(
        page = it.page,
        startingSurah = it.startingSurah,
        startingAyah = it.startngAyah,
        endingSurah = it.endingSurah,
        endingAyah = it.endingAyah,
    )
}


/**
 * Each numeric column of the query row is narrowed with toInt before building the view type, and
 * the same holds for the two mappers after this one.
 */
internal val pointMapper: (SelectSurahChapters) -> SurahChapterInfo = {
    SurahChapterInfo(
        number = it.number.toInt(),
        ayahCount = it.ayahCount.toInt(),
        origin = it.origin,
    )
}

internal val rectMapper: (JuzChapter) -> Bounds = {
    Bounds(
        number = it.juz.toInt(),
        surahStart = it.surahStart.toInt(),
        ayahStart = it.ayahStart.toInt(),
        surahEnd = it.surahEnd.toInt(),
        ayahEnd = it.ayahEnd.toInt(),
    )
}

internal val spanRectMapper: (PageChapter) -> QuranRange = {
    QuranRange(
        page = it.page.toInt(),
        startingSurah = it.surahStart.toInt(),
        endingSurah = it.surahEnd.toInt(),
        startingAyah = it.ayahStart.toInt(),
        endingAyah = it.ayahEnd.toInt(),
    )
}

// Whether the verse sura:ayah lies inside this range
fun QuranRange.matchesRange(sura: Int, ayah: Int): Boolean {
    // Worked example for the range 2:100 to 4:10: verse 2:150 takes the third branch (150 >= 100),
    // 4:5 takes the second (5 <= 10), and 3:1 reaches else, matching because 3 is in 2..4.
    return when {
        sura == startingSurah && sura == endingSurah -> ayah in startingAyah..endingAyah
        sura != startingSurah && sura == endingSurah -> ayah <= endingAyah
        sura == startingSurah && sura != endingSurah -> ayah >= startingAyah
        else -> sura in startingSurah..endingSurah
    }
}

/**
 * Only juzs elements that are QuranRange instances are tested, and the first match in list order
 * is returned, or null if none matches.
 */
fun QuranIndex.findFirstMatchingRange(sura: Int, ayah: Int): QuranRange? {
    return juzs.filterIsInstance<QuranRange>().find { range -> range.matchesRange(sura, ayah) }
}

fun List<QuranRange>.findLastMatchingRange(sura: Int, ayah: Int): QuranRange? {
    // Starting the iterator at size puts it past the last element, so each previous() call walks
    // from the last range back to the first.
    val iterator = listIterator(size)
    while (iterator.hasPrevious()) {
        val range = iterator.previous()
        val suraRangeIndexed = range.startingSurah..range.endingSurah
        val suraRange = suraRangeIndexed.withIndex()
        var ayaIt = range.startingAyah
        // A single-surah range is checked only against its starting ayah, so with 5:20..5:40,
        // verse 5:60 also matches.
        if (range.startingSurah == range.endingSurah) {
            if (sura == range.startingSurah && ayaIt <= ayah) {
                return range
            }
            continue
        } else {
            // For a range 2:100 to 4:10, verse 3:5 is checked at index 1 with ayaIt reset to 1 and
            // matches, while verse 2:50 fails at index 0 because 100 > 50.
            for (suraVerse in suraRange) {
                // only the first surah of the range starts at startingAyah, the following ones start at 1
                if (suraVerse.index > 0) {
                    ayaIt = 1
                }

                val suraNum = suraVerse.value
                if (sura == suraNum && ayaIt <= ayah) {
                    return range
                }
            }
        }
    }
    // Reached when no range in the list covers the verse, including when the list is empty.
    return null
}
