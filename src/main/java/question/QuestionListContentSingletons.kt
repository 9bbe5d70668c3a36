/*
 * Holds two icon lambdas, created once with the object: one draws a Material Icon with no content
 * description, the other a VectorIcon.
 */
package question

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.compose.image.VectorIcon
import l0.c_2
import p0.f0_2
import p0.v_2

object QuestionListContentSingletons {
    val lambda1: @Composable () -> Unit =
        {
            Icon(f0_2.a(c_2.b_2.a), null)
        }
    val lambda2: @Composable () -> Unit =
        {
            VectorIcon(v_2.a(c_2.b_2.a))
        }
}
