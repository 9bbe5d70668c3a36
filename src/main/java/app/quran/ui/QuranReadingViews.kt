package app.quran.ui

import alredor.shared.app.quran.QuranView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.backpress.loadImage
import app.compose.base.FontDefaults
import app.db.QuranSize
import app.measure.AssetUrls
import app.quran2.QuranBookInfo
import app.quran2.QuranInfo
import app.quran2.QuranTextInfo
import app.quran2.SurahChapterInfo
import app.resources.StringArrays

// The ayah list of a text book. Each chapter takes a title row and then one row per ayah, so a
// chapter spans ayahCount + 1 items. Tapping an ayah reports it and its bounds on screen; a long
// press bookmarks it.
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
    val surahNames = stringArrayResource(StringArrays.surahNames)
    LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
        for (chapter in quran.chapters) {
            item(key = "surah-${chapter.number}") {
                SurahTitle(surahNames[chapter.number - 1], chapter.number == visibleChapter)
            }
            items(chapter.ayahCount, key = { "${chapter.number}-${it + 1}" }) { index ->
                val ayah = Ayah(chapter.number, index + 1)
                var bounds by remember { mutableStateOf<Rect?>(null) }
                AyahRow(
                    component,
                    ayah,
                    info,
                    ayah == selection,
                    FontDefaults.scaleToLarge(fontSize),
                    fontFamily,
                    fontSize,
                    onClick = {
                        onFocusRectChange(bounds)
                        component.onViewAyah(ayah.surah, ayah.ayah)
                    },
                    modifier = Modifier.onGloballyPositioned { bounds = it.boundsInRoot() },
                )
            }
        }
    }
}

// One chapter of a text book: its title and all its ayahs, those from selectionStart to
// selectionEnd highlighted.
@Composable
fun TextQuranSection(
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
    Column {
        SurahTitle(surahNames[section.number - 1], false)
        for (number in 1..section.ayahCount) {
            val ayah = Ayah(section.number, number)
            val selected = ayah.order() in selectionStart.order()..selectionEnd.order()
            AyahRow(view, ayah, book, selected, arabicFontSize, fontFamily, translationFontSize, { onAyahClick(ayah) })
        }
    }
}

// Orders ayahs by surah, then by ayah.
private fun Ayah.order(): Long = surah.toLong() * 1000 + ayah

@Composable
private fun SurahTitle(name: String, current: Boolean) {
    Text(
        name,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = if (current) FontWeight.Bold else null,
        textAlign = TextAlign.Center,
    )
}

// The ayah's text, and below it its translation when the book shows translations.
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun AyahRow(
    view: QuranView,
    ayah: Ayah,
    book: QuranTextInfo,
    selected: Boolean,
    arabicFontSize: TextUnit,
    fontFamily: FontFamily,
    translationFontSize: TextUnit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val text = remember(ayah) { view.getAyahLabel(ayah.surah, ayah.ayah) }
    val translation = remember(ayah, book.translation) {
        if (book.translation) view.getPageTitle(ayah.surah, ayah.ayah) else null
    }
    Column(
        modifier
            .fillMaxWidth()
            .background(if (selected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
            .combinedClickable(onClick = onClick, onLongClick = { view.saveAyah(ayah.surah, ayah.ayah) })
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Text(
            text,
            modifier = Modifier.fillMaxWidth(),
            fontSize = arabicFontSize,
            fontFamily = fontFamily,
            textAlign = TextAlign.Right,
        )
        if (translation != null) {
            Text(translation, fontSize = translationFontSize)
        }
    }
}

// The page column beside the pages in landscape: one row per page, the first visible page in
// bold; a tap scrolls the pages there.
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
        items(state.pageCount) { page ->
            Text(
                (page + 1).toString(),
                modifier = Modifier.fillMaxWidth().clickable { onPageSelected(page) }.padding(8.dp),
                fontWeight = if (page == currentPage) FontWeight.Bold else null,
                textAlign = TextAlign.Center,
            )
        }
    }
}

// The page images of a page book in a row that snaps to whole pages; right-to-left books start
// at the right edge.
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
        items(state.pageCount) { page ->
            if (size != null) {
                loadImage(state.pageImageUrl(page, size), Modifier.width(pageWidth).fillMaxHeight())
            }
        }
    }
}

// A page image lies in the book's folder, under the size's folder, named by its page number
// (shifted by pageOffset) padded to fileNameLength digits.
internal fun QuranBookInfo.pageImageUrl(page: Int, size: QuranSize): String =
    AssetUrls.resolve("$path/${size.path}/${(page + pageOffset).toString().padStart(fileNameLength, '0')}.$fileExt")
