/*
 * Builds the body for one index of a lazy list of playing lessons. renderItem first folds the
 * scope and index into its flags. If the composer allows, it skips. Otherwise it wraps
 * items[index] in b0_2.c with 4-unit padding and passes a LessonCardContent that carries the view,
 * playback state, player state, select callback and lesson list.
 */
package app.content

import a0.c_2
import app.lesson.video.LessonView
import d1.v_2
import r0.b0_2
import t0.m_2
import t0.p_2
import u2.i_2

class LazyItemsContent(
    private val items: List<PlaybackState.Playing>,
    private val lessonView: LessonView,
    private val playbackState: PlaybackState,
    private val playerState: y4.c_2,
    private val onSelect: (PlaybackState.Playing) -> Unit,
    private val lessons: v_2<PlaybackState.Playing>
) : (c_2, Int, m_2, Int) -> Unit {
    override fun invoke(scope: c_2, index: Int, composer: m_2, changed: Int) {
        renderItem(scope, index, composer, changed)
    }

    fun renderItem(scope: c_2, index: Int, composer: m_2, changed: Int) {
        var flags = changed
        // When the low bits 0xe of changed are zero, the scope bits are filled in: 4 when
        // composer.P(scope) is true, else 2.
        if ((changed and 0xe) == 0) {
            flags = changed or if (composer.P(scope)) 4 else 2
        }
        // The index bits 0x70 are filled the same way: 32 when composer.d(index) is true, else 16.
        if ((changed and 0x70) == 0) {
            flags = flags or if (composer.d(index)) 32 else 16
        }
        // With changed = 0 and both checks false, flags = 2 | 16 = 18, which masks with 0x2db to
        // 18, not 146, so the item renders. Only a masked value of 146 together with composer.j()
        // leads to composer.G().
        if ((flags and 0x2db) == 146 && composer.j()) {
            composer.G()
        } else {
            if (p_2.G()) {
                p_2.S(-632812321, flags, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
            }
            // No bounds check, so an index outside items throws here.
            val lesson = items[index]
            b0_2.c(
                androidx.compose.foundation.layout.m_2.i(androidx.compose.ui.d_2.a_5, i_2.h(4)),
                null,
                null,
                null,
                b1.c_2.b(
                    composer, -478924137, true,
                    LessonCardContent(
                        lesson = lesson,
                        lessonView = lessonView,
                        playbackState = playbackState,
                        playerState = playerState,
                        onSelect = onSelect,
                        lessons = lessons
                    )
                ),
                composer,
                24582,
                14
            )
            if (p_2.G()) {
                p_2.R()
            }
        }
    }
}
