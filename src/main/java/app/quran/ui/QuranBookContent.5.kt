package app.quran.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.compose.base.rememberDebounceClickState
import app.quran2.AyahCoordinateInfo
import app.quran2.PlayingAyah
import app.quran2.QuranBookInfo
import kotlin.math.max

private val itemKey: (Any) -> Any = { it }

private val scaleCoordinate: (AyahCoordinateInfo, Float) -> AyahRect = { coordinate, scale -> coordinate.scale(scale) }

@Composable
private fun PageSurahsSection(title: String, surahs: List<Int>, onSurahClick: (Int) -> Unit, modifier: Modifier = Modifier) {
    val spacing = with(LocalDensity.current) { 4.dp.toPx() }.toInt()
    val measurePolicy = remember(spacing) {
        MeasurePolicy { measurables, constraints ->
            // The first chip is only measured, never placed: it fixes the size of every surah number chip.
            val template = measurables.first().measure(constraints)
            val rest = measurables.drop(1)
            val titlePlaceable = rest.first().measure(constraints)
            // Every number chip is forced to exactly the template's size, so one-digit and
            // three-digit surahs line up in equal cells.
            val chipConstraints = constraints.copy(
                minWidth = template.width,
                maxWidth = template.width,
                minHeight = template.height,
                maxHeight = template.height
            )
            val chipPlaceables = rest.drop(1).map { it.measure(chipConstraints) }
            var lineHeight = titlePlaceable.height
            var y = spacing
            val placements = mutableListOf(titlePlaceable to IntOffset(y, y))
            var bottom = 0
            // The title sits at (spacing, spacing), and the first chip starts one more spacing
            // after it. With spacing 8 and title width 100, the first chip is at x = 116.
            var x = titlePlaceable.width + spacing + y
            // Flow the number chips after the title, wrapping to a new line when the width runs out.
            for (placeable in chipPlaceables) {
                // The check leaves room for a trailing spacing before the right edge.
                if (placeable.width + x + spacing > constraints.maxWidth) {
                    y += lineHeight + spacing
                    x = spacing
                }
                placements.add(placeable to IntOffset(x, y))
                x += placeable.width + spacing
                // lineHeight is never reset on a wrap, so each later line advances by the tallest
                // item so far.
                lineHeight = max(lineHeight, placeable.height)
                bottom = y + lineHeight
            }
            // The layout always takes the full maxWidth, so the parent must bound the width.
            layout(constraints.maxWidth, bottom + spacing) {
                placements.forEach { (placeable, position) -> placeable.place(position) }
            }
        }
    }
    Layout(
        content = {
            SuggestionChip(onClick = {}, label = { Text("000") })
            SuggestionChip(onClick = {}, label = { Text(title) })
            val debounceState = rememberDebounceClickState()
            val labelModifier = Modifier.fillMaxWidth()
            surahs.forEach { num ->
                SuggestionChip(
                    onClick = { debounceState.onClick { onSurahClick(num) } },
                    label = {
                        Text(
                            text = num.toString(),
                            modifier = labelModifier,
                            color = LocalContentColor.current.copy(alpha = 0.6f),
                            textAlign = TextAlign.Center
                        )
                    }
                )
            }
        },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

@Composable
fun PlayingRangeContent(
    page: Int, book: QuranBookInfo, playingAyah: PlayingAyah?, vertH: Float,
    offset: IntOffset
) {
    // The page filter runs outside remember, so paging reuses the same rects.
    val rects = remember(book.ayahCoordinates, playingAyah, vertH, offset) {
        val playingCoordinates = playingAyah?.let { playing ->
            if (playing.isPlaying) book.ayahCoordinates.filter { surahOf(it) == playing.sura } else emptyList()
        } ?: emptyList()
        // Scaling comes first, then the pixel offset is added unscaled.
        playingCoordinates.map { scaleCoordinate(it, vertH) }
            .map { it.copy(x = it.x + offset.x, y = it.y + offset.y) }
    }

    rects.filter { it.page == page }.forEach { box ->
        val (width, height) = with(LocalDensity.current) { box.width.toDp() to box.height.toDp() }
        Box(
            modifier = Modifier.offset { IntOffset(box.x, box.y) }
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.25f))
                .size(width, height)
        )
    }
}
