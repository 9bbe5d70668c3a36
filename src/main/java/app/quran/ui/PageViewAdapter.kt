package app.quran.ui

import kotlin.jvm.internal.FunctionReferenceImpl
import alredor.shared.app.quran.QuranView

/**
 * Describes QuranView::onViewPage as a function reference taking one int, with signature (I)V.
 */
class PageViewAdapter(
    private val view: QuranView
) : FunctionReferenceImpl(
    1, view, QuranView::class.java,
    "onViewPage",
    "onViewPage(I)V", 0
), (Int) -> Unit {
    override fun invoke(id: Int) {
        onViewPage(id)
    }

     fun onViewPage(id: Int) {
        view.onViewPage(id)
    }
}
