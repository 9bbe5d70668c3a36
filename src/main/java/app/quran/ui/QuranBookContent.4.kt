package app.quran.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity

import app.quran2.QuranBookInfo
import app.quran2.QuranInfo

import kotlinx.collections.immutable.toImmutableList

import alredor.shared.app.quran.QuranView

import resources.stringArrayResource

import scrollbar.VerticalScrollbar
import scrollbar.rememberScrollbarAdapter

import sheet.AdaptiveModalSheetLayout
import sheet.AdaptiveModalSheetState

import strings.QuranStrings

private val defaultCallback: (Int) -> Unit = {}
private val defaultTextSelector: (Int) -> Unit = {}
private val defaultPainter: (Int, Int) -> Unit = { _, _ -> }

@Composable
private fun LandscapeQuran(
    listState: LazyListState,
    sheetState: AdaptiveModalSheetState,
    sheetContent: @Composable ColumnScope.() -> Unit,
    state: QuranBookInfo,
    quranInfo: QuranInfo,
    view: QuranView,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        val topInset = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
        val topInsetPx = with(LocalDensity.current) { topInset.toPx() }
        val boxWidth = maxWidth
        Row(modifier = Modifier.fillMaxSize()) {
            val pageSpec = state.pageSpec
            // Keyed on pageSpec, so the derived layout is rebuilt whenever the spec changes.
            val pageLayout by remember(pageSpec) { derivedStateOf { state.pageLayout } }
            QuranPageList(state, pageLayout, listState, view)
            // weight(1f) gives the sheet and pages whatever width the page list leaves.
            AdaptiveModalSheetLayout(
                sheetContent = sheetContent,
                modifier = Modifier.weight(1f),
                sheetState = sheetState,
            ) {
                BookPages(
                    listState,
                    state,
                    quranInfo,
                    pageLayout,
                    boxWidth - with(LocalDensity.current) { topInsetPx.toDp() },
                    view,
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PageListSheet(
    state: QuranBookInfo,
    onSurahSelected: (Int) -> Unit,
) {
    val surahIndex = state.surahIndex
    val listState = rememberLazyListState()
    val juzNames = stringArrayResource(QuranStrings.juzNames)
    // Groups surah numbers under the name of every juz each surah spans.
    val juzGroups = remember(surahIndex) {
        // Each surah is listed under every juz from startJuz to endJuz, so a surah with startJuz 1
        // and endJuz 2 yields the pairs (1, n) and (2, n) and appears in two groups. Juz numbers
        // are 1-based, so juzNames must hold an entry for every juz a surah reaches. Groups keep
        // the order in which their names first appear while walking surahs in order.
        surahIndex.surahs
            .flatMap { surah -> (surah.startJuz..surah.endJuz).map { juz -> juz to surah.number } }
            .groupingBy { juzNames[it.first - 1] }
            .fold(emptyList<Int>()) { surahs, pair -> surahs + pair.second }
            .toList()
            .toImmutableList()
    }
    Box {
        // Material components inside are not padded up to the minimum touch size.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                juzGroups.forEach { (juzName, surahNumbers) ->
                    item { Text(text = juzName) }
                    items(surahNumbers) { number ->
                        Text(
                            text = number.toString(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSurahSelected(number) },
                        )
                    }
                }
            }
        }
        // Drawn after the list so it overlays its right edge; it tracks the same listState.
        VerticalScrollbar(
            rememberScrollbarAdapter(listState),
            Modifier.align(Alignment.CenterEnd),
        )
    }
}
