/*
 * Holds the greeting list's fixed slot contents as singleton vals: a one-line localized title and
 * the list placeholder.
 */
package app.greeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings

internal object GreetingListComposables {
    val lambda1: @Composable () -> Unit = {
        Text(getString(LocalizedStrings.current().greetingListTitle), maxLines = 1)
    }

    val lambda2: @Composable () -> Unit = {
        GreetingListPlaceholder()
    }
}
