/*
 * Top-bar content holding a back button. Its action is a NavigateBackAction for the given
 * LessonView, kept in the composer so the same instance is passed on later recompositions of the
 * same view.
 */
package app.content

import app.backpress.NavBackButton
import app.lesson.video.LessonView
import t0.m_2
import t0.p_2

class LessonsTopBarContent(
    private val lessonView: LessonView
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        renderTopBar(composer, changed)
    }

    fun renderTopBar(composer: m_2, changed: Int) {
        // Same skip rule as the title: only exactly bit 2 within 0xb, plus composer.j(), leads to
        // composer.G().
        if ((changed and 0xb) == 2 && composer.j()) {
            composer.G()
        } else {
            if (p_2.G()) {
                p_2.S(
                    721767655, changed, -1,
                    "alredor.compose.m3ui.lessons.LessonsContent.<anonymous>.<anonymous> (LessonsContent.kt:136)"
                )
            }
            // Reuses the remembered action while the view stays the same
            composer.y(572237855)
            val viewChanged = composer.P(lessonView)
            var backAction = composer.z()
            // A new action is built and stored with composer.q only when composer.P(lessonView) is
            // true or the stored value equals m_2.a.a(). Otherwise the earlier action is reused.
            if (viewChanged || backAction == m_2.a.a()) {
                backAction = NavigateBackAction(lessonView)
                composer.q(backAction)
            }
            composer.O()
            @Suppress("UNCHECKED_CAST")
            NavBackButton(backAction as () -> Unit, null, composer, 0, 2)
            if (p_2.G()) {
                p_2.R()
            }
        }
    }
}
