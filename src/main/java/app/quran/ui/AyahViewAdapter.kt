package app.quran.ui

import alredor.shared.app.quran.QuranView

/**
 * Stands for QuranView::onViewAyah as a function taking two ints.
 */
class AyahViewAdapter(
    private val view: QuranView
) : (Int, Int) -> Unit {
    override fun invoke(id: Int, start: Int) {
        onViewAyah(id, start)
    }

     fun onViewAyah(id: Int, start: Int) {
        view.onViewAyah(id, start)
    }
}
