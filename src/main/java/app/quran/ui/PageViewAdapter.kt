package app.quran.ui

import alredor.shared.app.quran.QuranView

/**
 * Stands for QuranView::onViewPage as a function taking one int.
 */
class PageViewAdapter(
    private val view: QuranView
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        onViewPage(id)
    }

     fun onViewPage(id: Int) {
        view.onViewPage(id)
    }
}
