/*
 * Keeps fixed composable content in object-level values, so each lambda is created once and
 * reused. The texts read the default calendar strings.
 */
package calendar2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.getString
import app.resources.calendarStringsDefault

internal object ComposableSingletons {

    val lambda1: @Composable () -> Unit = @Composable {
        // Always shows the default title, not a caller-supplied one.
        Text(
            text = calendarStringsDefault.titleText.getString()
        )
    }

    // Full-width spacer sized by the window insets
    val lambda2: @Composable () -> Unit = @Composable {
        Spacer(
            modifier = Modifier.fillMaxWidth().windowInsetsBottomHeight(NavigationBarDefaults.windowInsets)
        )
    }

    /**
     * The RowScope receiver lets this be passed wherever Row-scoped content is expected, such as a
     * button's content slot.
     */
    val lambda3: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = calendarStringsDefault.buttonText.getString()
        )
    }

}
