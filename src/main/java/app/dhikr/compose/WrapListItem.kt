/*
 * Provides a composable that places content in a Box with 16dp padding, aligned to the top-start
 * corner.
 */
package app.dhikr.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
public fun wrapContent(content: @Composable BoxScope.() -> Unit) {
    // The content runs in BoxScope, so callers can align children within it.
    Box(
        modifier = Modifier.padding(16.dp),
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}
