/*
 * Draws one lesson card as a column built from direct composer calls. The column holds the part
 * title and then the video player in normal screen mode. The column keeps 6-unit spacing and sits
 * inside padding of 4 and 8. A FullScreenToggle for the view is remembered across recompositions.
 * The select action reports this lesson and resets the others in the shared list. The composer
 * calls must stay balanced and in this order.
 */
package app.content

import a2.g_2
import app.db.LessonPart
import app.db.VideoLesson
import app.lesson.video.LessonView
import d1.v_2
import r0.e5_2
import t0.f_2
import t0.m_2
import t0.p_2
import t0.t2_2
import t0.u3_2
import u2.i_2
import y1.w_2
import z.j_2
import z.l_2

class LessonCardContent(
    private val lesson: PlaybackState.Playing,
    private val lessonView: LessonView,
    private val playbackState: PlaybackState,
    private val playerState: y4.c_2,
    private val onSelect: (PlaybackState.Playing) -> Unit,
    private val lessons: v_2<PlaybackState.Playing>
) : (l_2, m_2, Int) -> Unit {
    override fun invoke(scope: l_2, composer: m_2, changed: Int) {
        renderCard(scope, composer, changed)
    }

    fun renderCard(scope: l_2, composer: m_2, changed: Int) {
        // 0x51 keeps bits 1, 16 and 64. The card may skip only when exactly bit 16 is set among
        // them and composer.j() is true. For example, changed 16 may skip, while changed 17 always
        // renders.
        if ((changed and 0x51) == 16 && composer.j()) {
            composer.G()
        } else {
            if (p_2.G()) {
                p_2.S(
                    -478924137, changed, -1,
                    "alredor.compose.m3ui.lessons.LessonPartsContent.<anonymous>.<anonymous>.<anonymous> (LessonsContent.kt:292)"
                )
            }
            val modifier = androidx.compose.foundation.layout.m_2.j(
                androidx.compose.ui.d_2.a_5,
                i_2.h(4),
                i_2.h(8)
            )
            val arrangement = z.c_2.a.o(i_2.h(6))
            // Column layout node, emitted by hand
            composer.y(-483455358)
            val measurePolicy = j_2.a(arrangement, f1.b_2.a.k(), composer, 6)
            composer.y(-1323940314)
            val compositeKeyHash = t0.j_2.a(composer, 0)
            val localMap = composer.o()
            val uiNode = g_2.u1
            val factory = uiNode.a()
            val content = w_2.b(modifier)
            // Calls t0.j_2.c() when the composer's k() is not an f_2, before any node work starts.
            if (composer.k() !is f_2) {
                t0.j_2.c()
            }
            composer.E()
            // When composer.f() is true the factory is passed to composer.b; otherwise
            // composer.p() runs. The updater steps below run in both cases.
            if (composer.f()) {
                composer.b(factory)
            } else {
                composer.p()
            }
            val updater = u3_2.a(composer)
            // Stores the measure policy and the local map on the node through the node's setters,
            // in that order.
            u3_2.b(updater, measurePolicy, uiNode.c())
            u3_2.b(updater, localMap, uiNode.e())
            val setHash = uiNode.b()
            // The hash is written only when updater.f() is true or updater.z() differs from
            // compositeKeyHash, so an unchanged hash is not rewritten.
            if (updater.f() || updater.z() != compositeKeyHash) {
                updater.q(compositeKeyHash)
                updater.R(compositeKeyHash, setHash)
            }
            // The modifier content is invoked only after the node and its updater are set up.
            content.invoke(t2_2.a(t2_2.b(composer)), composer, 0)
            composer.y(2058660585)
            // Shows the part title with default arguments; the 131070 mask leaves every other slot
            // at its default.
            e5_2.b(
                lesson.getPart().getTitle(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070
            )
            // Reuses the remembered toggle while the view stays the same
            composer.y(1056105231)
            val viewChanged = composer.P(lessonView)
            var fullScreenToggle = composer.z()
            // A fresh FullScreenToggle is built and stored with composer.q only when
            // composer.P(lessonView) is true or the stored value equals m_2.a.a(). In every other
            // case the earlier instance is cast and reused.
            if (viewChanged || fullScreenToggle == m_2.a.a()) {
                fullScreenToggle = FullScreenToggle(lessonView)
                composer.q(fullScreenToggle)
            }
            composer.O()
            // The player receives this lesson, normal screen mode, a SelectLessonAction bound to
            // this lesson and the shared list, and the remembered toggle as its full-screen
            // callback.
            @Suppress("UNCHECKED_CAST")
            showVideoPlayer(
                lesson,
                playbackState,
                ScreenMode.Normal,
                playerState,
                SelectLessonAction(onSelect, lesson, lessons),
                fullScreenToggle as (Boolean) -> Unit,
                null,
                composer,
                VideoLesson.`$stable` or LessonPart.`$stable` or 0x1180,
                64
            )
            // These calls mirror the opening ones in reverse: composer.O three times and
            // composer.t once, against the remaining y calls and composer.E. Keep their counts and
            // order matching when editing the column.
            composer.O()
            composer.t()
            composer.O()
            composer.O()
            if (p_2.G()) {
                p_2.R()
            }
        }
    }
}
