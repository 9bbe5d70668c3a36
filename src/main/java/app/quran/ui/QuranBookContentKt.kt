package app.quran.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import app.quran2.AyahCoordinateInfo
import app.quran2.PlayingAyah
import app.quran2.QuranBookInfo
import app.quran2.QuranInfo
import kotlinx.coroutines.delay
import alredor.shared.app.quran.QuranView

object QuranBookContentKt {
    // Maps the currently playing ayah to the ayah that is highlighted.
    private val defaultCallback: (PlayingAyah) -> Ayah = { Ayah(it.surah, it.ayah) }

    // Matches inline tags of the form "[x:12[text]".
    private val tagRegex = Regex(
        "(\\[[hslnpmqocfwiaudbg]:?[\\d]*\\[[^\\[]*\\])",
        setOf(RegexOption.MULTILINE)
    )

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    @JvmStatic
    private fun PortraitQuran(
        listState: LazyListState,
        sheetState: ModalBottomSheetState,
        sheetContent: @Composable ColumnScope.() -> Unit,
        quranInfo: QuranInfo,
        mushafAyah: QuranBookInfo,
        romanSwatch: QuranView,
        quranSwatch: Modifier = Modifier
    ) {
        Column(modifier = quranSwatch.fillMaxSize()) {
            val playingAyah by remember(quranInfo.playingAyah) {
                derivedStateOf {
                    val current = quranInfo.playingAyah
                    // An inactive or missing playing ayah highlights nothing.
                    if (current != null && current.isActive) defaultCallback(current) else null
                }
            }
            // The weight leaves the remaining height to the player controller below.
            BoxWithConstraints(modifier = Modifier.weight(1.0f)) {
                val pageWidth = maxWidth
                ModalBottomSheetLayout(
                    sheetContent = sheetContent,
                    modifier = Modifier.fillMaxSize(),
                    sheetState = sheetState
                ) {
                    PortraitQuranContent(
                        listState,
                        quranInfo,
                        mushafAyah,
                        playingAyah,
                        pageWidth,
                        romanSwatch
                    )
                }
            }
            horizontalPlayerController(quranInfo, playingAyah, listState, romanSwatch)
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    @JvmStatic
    private fun PortraitQuranContent(
        listState: LazyListState,
        quranInfo: QuranInfo,
        mushafAyah: QuranBookInfo,
        playingAyah: Ayah?,
        pageWidth: Dp,
        romanSwatch: QuranView
    ) {
        val flingBehavior = rememberSnapFlingBehavior(listState)
        var selection by remember { mutableStateOf<AyahSelection>(AyahSelection.NoAyahSelection) }
        // A selection is cleared again five seconds after it was made.
        LaunchedEffect(playingAyah, selection, quranInfo.currentPage) {
            if (selection != AyahSelection.NoAyahSelection) {
                // Any change of playing ayah, selection or page cancels this wait and starts a new
                // one. Each change therefore gets a full five seconds.
                delay(5000L)
                selection = AyahSelection.NoAyahSelection
            }
        }
        // With reverseLayout, page 0 sits at the right edge and later pages follow to the left.
        LazyRow(
            state = listState,
            reverseLayout = true,
            flingBehavior = flingBehavior
        ) {
            // Each page gets the full box width from BoxWithConstraints, so the snap fling stops
            // on whole pages.
            items(mushafAyah.pageCount) { page ->
                QuranPage(
                    page,
                    pageWidth,
                    playingAyah,
                    mushafAyah,
                    quranInfo,
                    listState,
                    romanSwatch,
                    selection,
                    { selection = it }
                )
            }
        }
    }

    // Extends the selection with the tapped ayah: a first tap selects one ayah, a tap on
    // another ayah of the same surah makes a range, and taps outside a range widen it.
    @JvmStatic
    private fun updateSelection(sel: AyahSelection, pt: Offset, ayah: Ayah): AyahSelection {
        return when (sel) {
            AyahSelection.NoAyahSelection -> AyahSelection.SingleAyah(pt, ayah)
            is AyahSelection.SingleAyah -> {
                // A tap on the same ayah, or on an ayah of another surah, leaves a single
                // selection unchanged.
                if (sel.ayah.surah == ayah.surah && sel.ayah.ayah != ayah.ayah) {
                    // The lower index always goes first in both pairs, so the range runs from
                    // first to second.
                    if (sel.ayah.index < ayah.index) {
                        AyahSelection.AyahRange(sel.offset to pt, sel.ayah to ayah)
                    } else {
                        AyahSelection.AyahRange(pt to sel.offset, ayah to sel.ayah)
                    }
                } else {
                    sel
                }
            }
            is AyahSelection.AyahRange -> {
                // A tap inside the range, or on either end of it, keeps the range as it is. The
                // surah is not checked here.
                if (ayah.index < sel.ayahs.first.index) {
                    AyahSelection.AyahRange(pt to sel.offsets.second, ayah to sel.ayahs.second)
                } else if (ayah.index > sel.ayahs.second.index) {
                    AyahSelection.AyahRange(sel.offsets.first to pt, sel.ayahs.first to ayah)
                } else {
                    sel
                }
            }
        }
    }

    // Finds the ayah whose box on the given page contains the point, after scaling the
    // point and moving it by the image offset.
    @JvmStatic
    private fun findItemAt(
        items: List<AyahCoordinateInfo>,
        page: Int,
        scale: Float,
        scroll: Offset,
        offset: IntOffset
    ): Ayah? {
        // The point is divided by the scale before the image offset is subtracted; for example,
        // scroll (300, 600), scale 2 and offset (10, 20) give (140, 280).
        val pt = scroll / scale - Offset(offset.x.toFloat(), offset.y.toFloat())
        // All bounds are strict, so a point exactly on a box edge matches no ayah. Where boxes
        // overlap, the first one in the list wins.
        val item = items.firstOrNull {
            it.page == page && it.posX < pt.x && pt.y > it.posY &&
                it.posX + it.width > pt.x && pt.y < it.posY + it.height
        }
        return if (item != null) Ayah(item.surah, item.ayah) else null
    }
}
