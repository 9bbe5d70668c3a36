/*
 * Builds one row of a surah's verse list: styled verse text with its verse-number symbol, a name
 * header card before the first row, a background picked from the start or end selection, and a
 * bitmap-capture wrapper. The row body is VerseNumberLabelContent, which receives the highlight
 * modifier, the styled text and the capture slot filled by CaptureBitmap. Selections are only read
 * here; onSelect carries a tapped verse back to the caller.
 */
package app.quran.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import android.graphics.Bitmap
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.compose.base.CaptureBitmap
import app.compose.base.FontDefaults
import app.quran2.QuranTextInfo
import app.quran2.SurahChapterInfo
import alredor.shared.app.quran.QuranView

class QuranItemsListContent(
    private val quranView: QuranView,
    private val surahChapterInfo: SurahChapterInfo,
    private val startSelection: SelectionPoint?,
    private val endSelection: SelectionPoint?,
    private val fontSize: TextUnit,
    private val fontFamily: FontFamily,
    private val quranTextInfo: QuranTextInfo,
    private val useTranslation: Boolean,
    private val names: Array<String>,
    private val onSelect: (SelectionPoint) -> Unit,
    private val lineHeight: TextUnit,
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // List indexes start at 0 and verses at 1, so index 0 renders verse 1; this verseIndex
        // keys the text, highlight, selection and capture.
        val verseIndex = index + 1
        val part2 = quranView.getPageTitle(surahChapterInfo.getNumber(), verseIndex)

        val annotated = buildAnnotatedString {
            withStyle(SpanStyle(fontSize = fontSize, fontFamily = fontFamily)) {
                // Formatted text goes through showVerse with the translation flag, otherwise the
                // string is appended as-is; the trailing symbol always uses the default fonts at
                // the same size.
                if (quranTextInfo.getTextSettings().isFormatted()) {
                    showVerse(part2, useTranslation)
                } else {
                    append(part2)
                }
            }
            withStyle(SpanStyle(fontSize = fontSize, fontFamily = FontDefaults.defaultFonts)) {
                append(quranSymbol(verseIndex))
            }
        }

        // Only the first row carries the header card, so it scrolls together with verse 1.
        if (index == 0) {
            Card(modifier = Modifier.padding(18.dp), shape = RoundedCornerShape(12.dp)) { NameHeader(names, surahChapterInfo) }
        }
        // Highlight the verse matching the current selection
        val modifier = if (startSelection != null) {
            // startSelection takes priority: once it is set, endSelection is never consulted, so
            // only the start verse gets the 0.25 tint.
            if (startSelection.chapter == surahChapterInfo.getNumber() && startSelection.verse == verseIndex) {
                Modifier.background(MaterialTheme.colorScheme.primary.copy(alpha = 0.25f))
            } else {
                Modifier.background(MaterialTheme.colorScheme.background)
            }
        } else if (endSelection == null) {
            Modifier.background(MaterialTheme.colorScheme.background)
        } else {
            // Reached only without a start selection; e.g. end (2, 5) while rendering index 4 of
            // surah 2 matches verse 5 and gets the fainter 0.07 tint.
            if (endSelection.chapter == surahChapterInfo.getNumber() && endSelection.verse == verseIndex) {
                Modifier.background(MaterialTheme.colorScheme.primary.copy(alpha = 0.07f))
            } else {
                Modifier.background(MaterialTheme.colorScheme.background)
            }
        }
        // Holds the capture action handed over by CaptureBitmap
        val selectionState = remember { mutableStateOf<(() -> Bitmap?)?>(null) }
        // Remembered without keys, so the slot and its setter last as long as this row's
        // composition; the slot itself is handed down to the share action.
        val onCaptureReady = remember<(() -> Bitmap) -> Unit> { { selectionState.value = it } }
        CaptureBitmap(onCaptureReady) {
            VerseNumberLabelContent(
                modifier,
                onSelect,
                quranTextInfo = quranTextInfo,
                quranView = this@QuranItemsListContent.quranView,
                surahChapterInfo = surahChapterInfo,
                verseIndex = verseIndex,
                selectionState = selectionState,
                annotated = annotated,
                lineHeight = lineHeight,
            ).renderContent()
        }
    }
}
