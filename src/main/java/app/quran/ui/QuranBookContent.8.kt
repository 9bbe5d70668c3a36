package app.quran.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import components.VerticalScrollbar
import components.rememberScrollbarAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.quran2.PendingAyah
import app.quran2.PendingPage
import app.quran2.QuranInfo
import model.SurahSelection
import res.StringArrays
import sheet.SheetType
import util.stringArrayResource

private val defaultCallback: (Any?) -> Unit = {}

@Composable
fun rememberAndSyncListState(sheetType: SheetType, pageIndex: Int, pendingPage: PendingPage?, onViewPage: (Int) -> Unit): LazyListState {
    val listState = rememberLazyListState(pageIndex)
    // This is saveable and starts at pageIndex, so the first page, and the page restored after
    // recreation, is not reported again.
    var currentPage by rememberSaveable { mutableIntStateOf(pageIndex) }
    // This snaps back to the top of the first visible item, dropping any partial offset.
    LaunchedEffect(sheetType) { if (sheetType == SheetType.Bottom) listState.scrollToItem(listState.firstVisibleItemIndex) }
    LaunchedEffect(pendingPage) {
        if (pendingPage == null) return@LaunchedEffect
        if (pendingPage.duration > 0L) delay(pendingPage.duration)
        listState.scrollToItem(pendingPage.page)
    }
    // Reports a page only when the first visible item moves to a new one.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }.collectLatest { page ->
            if (page != currentPage) {
                currentPage = page
                onViewPage(page)
            }
        }
    }
    return listState
}

@Composable
private fun SurahListSheet(surahs: QuranInfo, onSelect: (Int, Int) -> Unit) {
    // This is computed once. Only a chapter starting exactly on the current page matches,
    // otherwise index 0 is used.
    val currentIndex = remember { surahs.quranBook.chapters.find { it.page == surahs.currentPage }?.number?.minus(1) ?: 0 }
    Box {
        val listState = rememberLazyListState(currentIndex)
        val playingSurah by remember(surahs.playingAyah) { derivedStateOf { surahs.playingAyah?.surah } }
        var selected by remember { mutableStateOf<SurahSelection?>(null) }
        val surahNames = stringArrayResource(StringArrays.surahNames)
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            itemsIndexed(surahNames) { index, name ->
                val number = index + 1
                Text(
                    text = name,
                    modifier = Modifier.fillMaxWidth().clickable { onSelect(number, 1) },
                    fontWeight = if (number == playingSurah) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
        VerticalScrollbar(rememberScrollbarAdapter(listState), Modifier.align(Alignment.CenterEnd))
    }
}

@Composable
fun rememberAndSyncListState(ranges: PendingAyah?, surahRanges: List<IntRange>, onViewAyah: (Int, Int) -> Unit): LazyListState {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Scrolling runs in the remembered scope so a new key does not cancel it.
    LaunchedEffect(ranges) {
        scope.launch {
            val target = ranges ?: return@launch
            if (target.duration > 0L) delay(target.duration)
            // Surah numbers are 1-based. A surah with no range leaves the list where it is.
            val index = surahRanges.getOrNull(target.surah - 1)?.first ?: return@launch
            listState.scrollToItem(index)
        }
    }
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }.collectLatest { index ->
            val surahIndex = surahRanges.indexOfFirst { index in it }
            if (surahIndex >= 0) onViewAyah(surahIndex + 1, index - surahRanges[surahIndex].first + 1)
        }
    }
    return listState
}

// Scale that fits the image into the constraints, and the offset that centres it.
@Composable
private fun rememberRatioOffset(constraints: Constraints, imageSize: Size): Pair<Float, IntOffset> = remember(constraints, imageSize) {
    // An unspecified image size falls through to a scale of 1 and no offset.
    if (imageSize != Size.Unspecified) {
        // Int divided by Float gives a Float scale per axis. For a 1080x1920 box and a 1000x1000
        // image, the scales are 1.08 and 1.92.
        val aspectRatio = constraints.maxWidth / imageSize.width
        val imageAspectRatio = constraints.maxHeight / imageSize.height
        // With an unbounded height, only the width can fit, so the width scale is used with no
        // offset.
        if (constraints.maxHeight != Constraints.Infinity) {
            val contentRatio = minOf(aspectRatio, imageAspectRatio)
            // The smaller scale fits, and the spare scale on the other axis becomes the centring
            // gap. In the example, (1.92 - 1.08) * 1000 / 2 = 420 px from the top, which equals
            // (1920 - 1080) / 2.
            contentRatio to IntOffset(if (aspectRatio > imageAspectRatio) ((aspectRatio - imageAspectRatio) * imageSize.width / 2).toInt() else 0, if (aspectRatio < imageAspectRatio) ((imageAspectRatio - aspectRatio) * imageSize.height / 2).toInt() else 0)
        } else aspectRatio to IntOffset.Zero
    } else 1.0f to IntOffset.Zero
}
