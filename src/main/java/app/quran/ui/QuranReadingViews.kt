package app.quran.ui

import alredor.shared.app.quran.QuranView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.backpress.isColorLight
import app.backpress.loadImage
import app.compose.base.FontDefaults
import app.db.QuranSize
import app.measure.ApiPathBuilder
import app.quran.loader.buildPageImageUrl
import app.quran.Book
import app.quran2.QuranBookInfo
import app.quran2.QuranInfo
import app.quran2.QuranTextInfo
import app.quran2.SurahChapterInfo
import app.resources.StringArrays

// The ayah list of a text book: one row per ayah, the first of a surah under its header card.
// Tapping an ayah reports it and its bounds on screen; a long press bookmarks it. The row of the
// playing ayah is tinted.
@Composable
fun AyahListContent(
    listState: LazyListState,
    quran: QuranInfo,
    info: QuranTextInfo,
    component: QuranView,
    selection: Ayah?,
    visibleChapter: Int,
    onFocusRectChange: (Rect?) -> Unit,
) {
    val fontFamily = scriptFontMapper(info.script)
    val fontSize = LocalTextStyle.current.fontSize * info.zoom
    val darkTheme = !isColorLight(MaterialTheme.colorScheme)
    val surahNames = stringArrayResource(StringArrays.surahNames)
    LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
        for (chapter in quran.chapters) {
            items(chapter.ayahCount, key = { "${chapter.number}-${it + 1}" }) { index ->
                var bounds by remember { mutableStateOf<Rect?>(null) }
                val rows = QuranItemsListContent(
                    component,
                    chapter,
                    selection?.let { SelectionPoint(it.surah, it.ayah) },
                    null,
                    FontDefaults.scaleToLarge(fontSize),
                    fontFamily,
                    info,
                    darkTheme,
                    surahNames,
                    onSelect = {
                        onFocusRectChange(bounds)
                        component.onViewAyah(it.chapter, it.verse)
                    },
                    FontDefaults.scaleToExtraLarge(fontSize),
                )
                Column(Modifier.onGloballyPositioned { bounds = it.boundsInRoot() }) {
                    with(rows) { renderItem(index) }
                }
            }
        }
    }
}

// One chapter of a text book: its ayah rows, the first under the surah's header card; the ayah
// at selectionStart is tinted (selectionEnd, fainter, when there is no start).
@Composable
fun LazyItemScope.TextQuranSection(
    view: QuranView,
    section: SurahChapterInfo,
    selectionStart: Ayah,
    selectionEnd: Ayah,
    arabicFontSize: TextUnit,
    fontFamily: FontFamily,
    book: QuranTextInfo,
    darkTheme: Boolean,
    surahNames: Array<String>,
    onAyahClick: (Ayah) -> Unit,
    translationFontSize: TextUnit,
) {
    val rows = QuranItemsListContent(
        view,
        section,
        SelectionPoint(selectionStart.surah, selectionStart.ayah),
        SelectionPoint(selectionEnd.surah, selectionEnd.ayah),
        arabicFontSize,
        fontFamily,
        book,
        darkTheme,
        surahNames,
        { onAyahClick(Ayah(it.chapter, it.verse)) },
        translationFontSize,
    )
    Column {
        for (index in 0 until section.ayahCount) {
            with(rows) { renderItem(index) }
        }
    }
}

// The surah's name on the header card above its first ayah.
@Composable
fun NameHeader(names: Array<String>, surah: SurahChapterInfo) {
    Text(
        names[surah.number - 1],
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        style = MaterialTheme.typography.titleMedium,
        textAlign = TextAlign.Center,
    )
}

// The ayah-end sign with the ayah's number in Arabic-Indic digits, as it closes an ayah in print.
fun quranSymbol(ayah: Int): String = " \u06DD" + ayah.toString().map { '\u0660' + (it - '0') }.joinToString("")

// A tajweed book's text carries the colour marks that showVerse draws.
fun Book.isFormatted(): Boolean = tajweed

fun SurahChapterInfo.getNumber(): Int = number

// The ayah text with its tajweed marks drawn in the theme's colours.
fun AnnotatedString.Builder.showVerse(text: String, darkTheme: Boolean) {
    appendTajweed(text, darkTheme)
}

// The page column beside the pages in landscape: one row per page, the first visible page in
// bold; a tap scrolls the pages there (the pages' list index is the page number).
@Composable
fun QuranPageList(
    state: QuranBookInfo,
    pageLayout: List<QuranSize>,
    listState: LazyListState,
    view: QuranView,
) {
    val scope = rememberCoroutineScope()
    val onPageSelected = remember(listState) { PageSelectHandler(scope, view, listState) }
    val currentPage by remember(listState) { derivedStateOf { listState.firstVisibleItemIndex } }
    LazyColumn(modifier = Modifier.fillMaxHeight().width(72.dp)) {
        items(state.pageCount) { index ->
            val page = index + 1
            Text(
                page.toString(),
                modifier = Modifier.fillMaxWidth().clickable { onPageSelected(page) }.padding(8.dp),
                fontWeight = if (page == currentPage) FontWeight.Bold else null,
                textAlign = TextAlign.Center,
            )
        }
    }
}

// The page images of a page book in a row that snaps to whole pages; right-to-left books start
// at the right edge. The list's index is the page number, from 0 to the last page, as the page
// downloads count them. The playing ayah is highlighted on its page.
@Composable
fun BookPages(
    listState: LazyListState,
    state: QuranBookInfo,
    quranInfo: QuranInfo,
    pageLayout: List<QuranSize>,
    pageWidth: Dp,
    view: QuranView,
) {
    val widthPx = with(LocalDensity.current) { pageWidth.roundToPx() }
    // The smallest stored size at least as wide as the page, else the widest.
    val size = remember(pageLayout, widthPx) {
        pageLayout.sortedBy { it.width }.let { sizes -> sizes.firstOrNull { it.width >= widthPx } ?: sizes.lastOrNull() }
    }
    LazyRow(
        state = listState,
        reverseLayout = state.rtl,
        flingBehavior = rememberSnapFlingBehavior(listState),
    ) {
        items(state.pageCount + 1) { page ->
            if (size != null) {
                BoxWithConstraints(Modifier.width(pageWidth).fillMaxHeight()) {
                    loadImage(ApiPathBuilder.buildPageImageUrl(state.path, page), Modifier.fillMaxSize())
                    val (scale, offset) = rememberRatioOffset(constraints, Size(size.width.toFloat(), size.height.toFloat()))
                    PlayingRangeContent(page, state, quranInfo.playingAyah, scale, offset)
                }
            }
        }
    }
}
