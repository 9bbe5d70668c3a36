package app.quran.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import alredor.shared.app.quran.QuranState

import o0.s_2

import quranbook.GlyphCoordinate
import app.quran2.QuranBookInfo
import app.quran2.QuranTextInfo
import app.quran2.SurahChapterInfo

import resources.QuranArrays

import ui.VectorIcon
import ui.VectorImage
import ui.isDark

import util.arabicTextSize
import util.stringArrayResource
import util.translationTextSize

import app.icons.f0_2

import kotlin.math.max

/**
 * This no-op default lets callers omit the callback.
 */
private val defaultCallback: (Int) -> Unit = {}

/**
 * Each rule's contains prefix is "[" plus a rule letter. That letter must also appear in
 * tagRegex's character class, or the tag is never matched.
 */
private val lightTajweedRules = listOf(
    TypedIdentifier(
        contains = "[h",
        identifier = "hamza-wasl",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[s",
        identifier = "silent",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[l",
        identifier = "laam-shamsiyah",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[n",
        identifier = "madda-normal",
        color = Color(0xFF537FFF),
    ),
    TypedIdentifier(
        contains = "[p",
        identifier = "madda-permissible",
        color = Color(0xFF4050FF),
    ),
    TypedIdentifier(
        contains = "[m",
        identifier = "madda-necesssary",
        color = Color(0xFF000EBC),
    ),
    TypedIdentifier(
        contains = "[q",
        identifier = "qalaqah",
        color = Color(0xFFDD0008),
    ),
    TypedIdentifier(
        contains = "[o",
        identifier = "madda-obligatory",
        color = Color(0xFF2144C1),
    ),
    TypedIdentifier(
        contains = "[c",
        identifier = "ikhafa-shafawi",
        color = Color(0xFFD500B7),
    ),
    TypedIdentifier(
        contains = "[f",
        identifier = "ikhafa",
        color = Color(0xFF9400A8),
    ),
    TypedIdentifier(
        contains = "[w",
        identifier = "idgham-shafawi",
        color = Color(0xFF58B800),
    ),
    TypedIdentifier(
        contains = "[i",
        identifier = "iqlab",
        color = Color(0xFF26BFFD),
    ),
    TypedIdentifier(
        contains = "[a",
        identifier = "idgham-with-ghunnah",
        color = Color(0xFF169777),
    ),
    TypedIdentifier(
        contains = "[u",
        identifier = "idgham-without-ghunnah",
        color = Color(0xFF169200),
    ),
    TypedIdentifier(
        contains = "[d",
        identifier = "idgham-mutajanisayn",
        color = Color(0xFFA1A1A1),
    ),
    TypedIdentifier(
        contains = "[b",
        identifier = "idgham-mutaqaribayn",
        color = Color(0xFFA1A1A1),
    ),
    TypedIdentifier(
        contains = "[g",
        identifier = "ghunnah",
        color = Color(0xFFFF7E1E),
    ),
)
/**
 * Holds the same prefixes and identifiers as the light list, with a few madda and ikhafa-shafawi
 * colors changed for dark backgrounds. Keep both lists in step when adding a rule.
 */
private val darkTajweedRules = listOf(
    TypedIdentifier(
        contains = "[h",
        identifier = "hamza-wasl",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[s",
        identifier = "silent",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[l",
        identifier = "laam-shamsiyah",
        color = Color(0xFFAAAAAA),
    ),
    TypedIdentifier(
        contains = "[n",
        identifier = "madda-normal",
        color = Color(0xFF668CFA),
    ),
    TypedIdentifier(
        contains = "[p",
        identifier = "madda-permissible",
        color = Color(0xFF5160FC),
    ),
    TypedIdentifier(
        contains = "[m",
        identifier = "madda-necesssary",
        color = Color(0xFF3B48F1),
    ),
    TypedIdentifier(
        contains = "[q",
        identifier = "qalaqah",
        color = Color(0xFFDD0008),
    ),
    TypedIdentifier(
        contains = "[o",
        identifier = "madda-obligatory",
        color = Color(0xFF4A64C5),
    ),
    TypedIdentifier(
        contains = "[c",
        identifier = "ikhafa-shafawi",
        color = Color(0xFFB914A2),
    ),
    TypedIdentifier(
        contains = "[f",
        identifier = "ikhafa",
        color = Color(0xFF9400A8),
    ),
    TypedIdentifier(
        contains = "[w",
        identifier = "idgham-shafawi",
        color = Color(0xFF58B800),
    ),
    TypedIdentifier(
        contains = "[i",
        identifier = "iqlab",
        color = Color(0xFF26BFFD),
    ),
    TypedIdentifier(
        contains = "[a",
        identifier = "idgham-with-ghunnah",
        color = Color(0xFF169777),
    ),
    TypedIdentifier(
        contains = "[u",
        identifier = "idgham-without-ghunnah",
        color = Color(0xFF169200),
    ),
    TypedIdentifier(
        contains = "[d",
        identifier = "idgham-mutajanisayn",
        color = Color(0xFFA1A1A1),
    ),
    TypedIdentifier(
        contains = "[b",
        identifier = "idgham-mutaqaribayn",
        color = Color(0xFFA1A1A1),
    ),
    TypedIdentifier(
        contains = "[g",
        identifier = "ghunnah",
        color = Color(0xFFFF7E1E),
    ),
)

// Matches one tajweed tag: a rule letter, an optional number, then the tagged text in brackets.
private val tagRegex = Regex(
    "(\\[[hslnpmqocfwiaudbg]:?[\\d]*\\[[^\\[]*\\])",
    setOf(RegexOption.MULTILINE)
)
/**
 * This no-op default lets callers omit the selector.
 */
private val defaultTextSelector: (Int) -> Unit = {}
/**
 * Scales glyph bounds to pixels, truncating toward zero. Example: minX 10.6, maxX 30 at scale 2
 * gives x 21 and width 38 (38.8 truncated).
 */
val defaultPainter: (GlyphCoordinate, Float) -> GlyphRect = { glyph, scale ->
    GlyphRect(
        surah = glyph.surah,
        ayah = glyph.ayah,
        verseIndex = glyph.verseIndex,
        x = (glyph.minX * scale).toInt(),
        y = (glyph.minY * scale).toInt(),
        width = ((glyph.maxX - glyph.minX) * scale).toInt(),
        height = ((glyph.maxY - glyph.minY) * scale).toInt(),
    )
}

@Composable
private fun SurahNumber(
    surah: Int,
    showLoading: Boolean = false,
) {
    Box(contentAlignment = Alignment.Center) {
        VectorImage(
            f0_2.a(Icons.c_3),
            Modifier.size(48.dp),
            alpha = 0.6f,
            colorFilter = ColorFilter.tint(LocalContentColor.current),
        )
        // While loading, the spinner icon replaces the number inside the same 48dp frame.
        if (showLoading) {
            VectorIcon(s_2.a(Icons.Default))
        } else {
            Text(
                text = "$surah",
                style = MaterialTheme.typography.l(),
            )
        }
    }
}

@Composable
fun rememberSelectionState(
    book: QuranBookInfo,
    touchInfo: AyahSelection,
    page: Int,
    scale: Float,
    offset: IntOffset,
): SelectionRange {
    // Keyed on book only, so switching books discards the previous selection state.
    val selectionState = remember(book) {
        SelectionRange()
    }
    // Recomputes the highlight whenever the touch, glyph data, scale or offset changes. The
    // SelectionRange object itself is kept.
    LaunchedEffect(touchInfo, book.glyphs, scale, offset) {
        val glyphs = when (touchInfo) {
            AyahSelection.None -> emptyList()
            is AyahSelection.Single -> book.glyphs.filter {
                it.page == page && ayahNumber(it) == touchInfo.verse.ayah
            }
            is AyahSelection.Range -> book.glyphs.filter {
                it.page == page &&
                    ayahNumber(it) >= touchInfo.range.first.ayah &&
                    ayahNumber(it) <= touchInfo.range.second.ayah
            }
        }
        val rects = glyphs
            .map { defaultPainter(it, scale) }
            .map { it.copy(x = it.x + offset.x, y = it.y + offset.y) }
        if (rects.isNotEmpty()) {
            val minX = rects.minOf { it.x }
            val minY = rects.minOf { it.y }
            val maxX = rects.maxOf { it.x }
            val maxY = rects.maxOf { it.y }
            // Uses only each rect's x and y, so this is the midpoint of the outermost top-left
            // corners. Example: x from 20 to 220 gives 120.
            val center = Offset((minX + maxX) / 2f, (minY + maxY) / 2f)
            // Keeps one VerseKey per distinct verseIndex, taken from the first rect seen for it.
            val ayahs = rects
                .distinctBy { it.verseIndex }
                .map { VerseKey(it.surah, it.ayah) }
            selectionState.show(SelectionHighlight(center, rects, ayahs))
        } else {
            // No glyph matched, for example on None or a verse on another page, so any previous
            // highlight is removed.
            selectionState.clear()
        }
    }
    return selectionState
}

@Composable
private fun TextQuranContent(
    listState: LazyListState,
    quranInfo: SurahChapterInfo,
    book: QuranTextInfo,
    selectionStart: VerseKey,
    selectionEnd: VerseKey,
    onAyahClick: (VerseKey) -> Unit,
    quranState: QuranState,
) {
    val fontFamily = fontFamilyForScript(book.script)
    // Both the Arabic and translation sizes derive from the current text size multiplied by the
    // book's fontScale.
    val fontSize = LocalTextStyle.current.l() * book.fontScale
    val arabicFontSize = arabicTextSize(fontSize)
    val translationFontSize = translationTextSize(fontSize)
    val darkTheme = MaterialTheme.colorScheme.isDark()
    val surahNames = stringArrayResource(QuranArrays.surahNames)

    LazyColumn(state = listState) {
        for (section in quranInfo.contents.sections) {
            // LazyColumn keys must be unique, so section ids must not repeat within one chapter.
            item(key = section.id) {
                TextQuranSection(
                    quranState,
                    section,
                    selectionStart,
                    selectionEnd,
                    arabicFontSize,
                    fontFamily,
                    book,
                    darkTheme,
                    surahNames,
                    onAyahClick,
                    translationFontSize,
                )
            }
        }
    }
}

// Percentage of the item that lies inside the list's viewport.
fun LazyListState.visiblePercent(info: LazyListItemInfo): Float {
    // Pixels of the item above the viewport start. This is 0 when the item starts inside the
    // viewport.
    val hiddenBefore = max(0, layoutInfo.viewportStartOffset - info.offset)
    val hiddenAfter = max(0, info.offset + info.size - layoutInfo.viewportEndOffset)
    // Returns 0 to 100, clamped at 0. Example: viewport 0..1000, item offset -100, size 400 gives
    // hiddenBefore 100, hiddenAfter 0, so 75.
    return max(0f, 100f - (hiddenBefore + hiddenAfter) * 100f / info.size)
}
