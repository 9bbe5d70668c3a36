/*
 * Holds fixed composable slot contents for the greeting editor, each drawing its text from
 * LocalizedStrings when it composes. As vals of a singleton object, each lambda is created once,
 * and every caller gets that same instance.
 */
package app.greeting.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import app.backpress.VectorIcon
import app.resources.LocalizedStrings

internal object GreetingEditorComposables {
    /**
     * maxLines = 1 keeps the title on one line, however long the localized text is.
     */
    val lambda1: @Composable () -> Unit = {
        Text(getString(LocalizedStrings.current().greetingEditorTitle), maxLines = 1)
    }

    val lambda2: @Composable ColumnScope.() -> Unit = {
        Text(getString(LocalizedStrings.current().greetingEditorFirstTab))
    }

    val lambda3: @Composable ColumnScope.() -> Unit = {
        Text(getString(LocalizedStrings.current().greetingEditorSecondTab))
    }

    /**
     * The tint follows LocalContentColor, so the icon takes the content color set by whatever
     * encloses it.
     */
    val lambda4: @Composable () -> Unit = {
        VectorIcon(imageVector = Icons.Filled.Add, tint = LocalContentColor.current)
    }

    val lambda5: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.current().greetingEditorFirstAction))
    }

    val lambda6: @Composable RowScope.() -> Unit = {
        Text(getString(LocalizedStrings.current().greetingEditorSecondAction))
    }
}
