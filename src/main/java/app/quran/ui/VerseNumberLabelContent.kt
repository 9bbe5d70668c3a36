/*
 * Lays out a single verse block for the verse list, combining the caller's highlight modifier, the
 * prebuilt styled verse text and the capture slot filled by CaptureBitmap. Taps go to onValue and
 * long presses to QuranView.saveAyah, while the share button hands the capture slot, a
 * composition-bound coroutine scope and the verse coordinates to SaveBitmapAction.
 */
package app.quran.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import android.graphics.Bitmap
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.backpress.ActionShareButton
import app.compose.base.formattedStringResource
import app.quran2.QuranTextInfo
import app.quran2.SurahChapterInfo
import app.resources.LocalizedStrings
import alredor.shared.app.quran.QuranView

/**
 * Renders one verse block: a share button, the verse text laid out right-to-left and, when
 * translation is on, an ayah label with a count. A tap selects the verse, a long press bookmarks it.
 */
class VerseNumberLabelContent(
    private val modifier: Modifier,
    private val onValue: (SelectionPoint) -> Unit,
    private val quranTextInfo: QuranTextInfo,
    private val quranView: QuranView,
    private val surahChapterInfo: SurahChapterInfo,
    private val verseIndex: Int,
    private val selectionState: MutableState<(() -> Bitmap?)?>,
    private val annotated: AnnotatedString,
    private val lineHeight: TextUnit,
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun renderContent() {
        // Padding is added after the caller's background, so the highlight also fills the 8dp
        // margin.
        val paddingModifier = modifier.padding(8.dp)
        // Kept across recompositions and rebuilt only when onValue or the verse changes.
        val selectVerse = remember(onValue, surahChapterInfo, verseIndex) { { onValue(SelectionPoint(surahChapterInfo.number, verseIndex)) } }

        Column(
            modifier = paddingModifier
                    .combinedClickable(onClick = selectVerse, onLongClick = { quranView.saveAyah(surahChapterInfo.number, verseIndex) })
        ) {
            // Any coroutine launched in this scope by the share action is cancelled when this
            // block leaves the composition.
            val scope = rememberCoroutineScope()
            // Created on each recomposition rather than remembered; it receives the shared
            // selectionState object, not its current value, so a capture function stored later is
            // still reachable through it.
            val captureState = SaveBitmapAction(
                scope,
                selectionState,
                quranView,
                surahChapterInfo,
                verseIndex
            )
            ActionShareButton(
                onClick = captureState,
                modifier = Modifier.align(Alignment.End),
            )
            // Quran text is always laid out right-to-left
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                // TextLineComposable is constructed with the styled text and line height, then
                // invoked to emit it.
                TextLineComposable(annotated, lineHeight)()
            }
            if (quranTextInfo.isUseTranslation()) {
                // Shows the ayah label followed, in parentheses, by verseIndex formatted through a
                // plural string; e.g. verse 3 yields the label and then the plural form for 3.
                Text(quranView.getAyahLabel(surahChapterInfo.getNumber(), verseIndex) + " (" + formattedStringResource(LocalizedStrings.getCalendarStrings().getPluralText(), verseIndex) + ")", Modifier.fillMaxWidth())
            }
        }
    }
}
