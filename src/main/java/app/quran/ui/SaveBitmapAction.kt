/*
 * Wraps saving a verse image as a plain () -> Unit so it can serve as a callback, launching
 * BitmapSaveLambda in the given scope.
 */
package app.quran.ui

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.quran2.SurahChapterInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import alredor.shared.app.quran.QuranView

/**
 * Launches saving of the current bitmap for the verse.
 */
class SaveBitmapAction(
    private val scope: CoroutineScope,
    private val bitmapProvider: MutableState<(() -> Bitmap?)?>,
    private val view: QuranView,
    private val chapter: SurahChapterInfo,
    private val index: Int,


) : () -> Unit {
    override operator fun invoke() = saveBitmap()
    fun saveBitmap() {
        // Each call launches a separate coroutine and returns at once; the bitmap provider is read
        // only when that coroutine runs.
        scope.launch { BitmapSaveLambda(
            bitmapProvider,
            view,
            chapter,
            index
        )(this) }
    }
}
