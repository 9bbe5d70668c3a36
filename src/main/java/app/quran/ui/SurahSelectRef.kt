/*
 * Two-argument callback that forwards a surah and ayah number to the view's surah selection
 * handler.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView

internal class SurahSelectRef(
    private val view: QuranView,
) : (Int, Int) -> Unit {
    override fun invoke(surah: Int, ayah: Int) {
        selectSurah(surah, ayah)
    }

    private fun selectSurah(surah: Int, ayah: Int) {
        view.onSelectSurah(surah, ayah)
    }
}
