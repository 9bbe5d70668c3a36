package question

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.calendarStringsDefault
import l0.c_2
import p0.x0_2

/**
 * Held as single shared values so every call passes the same lambda instance and Compose can skip
 * unchanged content. The icon has no content description because its label names the action.
 */
object QuestionContentSingletons {
    // Content of the text button with a leading icon
    val lambda1: @Composable RowScope.() -> Unit =
        {
            Icon(x0_2.a(c_2.b_2.a), null)
            Text(getString(calendarStringsDefault.questionPrimaryActionLabel()))
        }

    // Content of the secondary text button, themed text only
    val lambda2: @Composable RowScope.() -> Unit =
        {
            Text(
                text = getString(calendarStringsDefault.questionSecondaryActionLabel()),
                color = MaterialTheme.colorScheme.M(),
                style = MaterialTheme.typography.j()
            )
        }
}
