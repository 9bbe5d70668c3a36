package app.quran.ui

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.quran2.SurahChapterInfo
import kotlinx.coroutines.CoroutineScope
import alredor.shared.app.quran.QuranView
import app.compose.base.saveBitmapToFile

/**
 * Lambda function for saving bitmap to file.
 * Signature: () {
 *   val bitmap = bitmapProviderState.value?.invoke()
 *   if (bitmap != null) {
 *     val file = saveBitmapToFile(bitmap)
 *     view.showVerse(surah, ayah, file.absolutePath)
 *   }
 * }
 */
class BitmapSaveLambda(
    private val bitmapProvider: MutableState<(() -> Bitmap?)?>,
    private val view: QuranView,
    private val chapter: SurahChapterInfo,
    private val index: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The provider is read when the coroutine runs, not when the save is launched.
        val getBitmap = bitmapProvider.value
        val bitmap = getBitmap?.invoke()
        // With no provider, or a provider that returns null, nothing is saved and showVerse is not
        // called.
        if (bitmap != null) {
            val file = saveBitmapToFile(bitmap)
            // index is passed to showVerse alongside the chapter number.
            view.showVerse(chapter.number, index, file.absolutePath)
        }
    }
}
