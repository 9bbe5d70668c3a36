/*
 * Click handler that forwards its stored chapterNumber and page, in that order, to onPageClick.
 */
package app.quran.ui

import kotlin.jvm.internal.Lambda

internal class ChapterPageClick(
    private val onPageClick: Function2<Int, Int, Unit>,
    private val chapterNumber: Int,
    private val page: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        onPageClick.invoke(chapterNumber, page)
    }
}
