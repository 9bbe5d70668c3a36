package app.quran.ui

import kotlin.jvm.internal.FunctionReferenceImpl
import alredor.shared.app.quran.QuranView

/**
 * Describes QuranView::onViewAyah as a function reference taking two ints, with signature (II)V.
 */
class AyahViewAdapter(
    private val view: QuranView
) : FunctionReferenceImpl(
    2, view, QuranView::class.java,
    "onViewAyah",
    "onViewAyah(II)V", 0
), (Int, Int) -> Unit {
    override fun invoke(id: Int, start: Int) {
        onViewAyah(id, start)
    }

     fun onViewAyah(id: Int, start: Int) {
        view.onViewAyah(id, start)
    }
}
