/*
 * Draws the lessons title string as a single text call. The call is skipped when the changed bits
 * and composer.j() allow it.
 */
package app.content

import r0.e5_2
import t0.m_2
import t0.p_2

class LessonsTitleText(
    private val title: String
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        renderTitle(composer, changed)
    }

    fun renderTitle(composer: m_2, changed: Int) {
        // 0xb keeps bits 1, 2 and 8. For example, changed 2 may skip, while changed 10 masks to 10
        // and always renders.
        if ((changed and 0xb) == 2 && composer.j()) {
            composer.G()
        } else {
            if (p_2.G()) {
                p_2.S(
                    249428009, changed, -1,
                    "alredor.compose.m3ui.lessons.LessonsContent.<anonymous>.<anonymous> (LessonsContent.kt:135)"
                )
            }
            // Unlike the card title, this call passes 1 and 3072 in its argument slots and uses
            // the mask 122878.
            e5_2.b(
                title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0,
                null, null, composer, 0, 3072, 122878
            )
            if (p_2.G()) {
                p_2.R()
            }
        }
    }
}
