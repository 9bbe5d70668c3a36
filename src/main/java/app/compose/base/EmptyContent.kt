/*
 * Draws nothing visible: a Spacer one pixel square, converted through the current density so it
 * stays 1 px.
 */
package app.compose.base

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity

@Composable
fun EmptyContent() {
    val density = LocalDensity.current
    Spacer(
        modifier = Modifier.size(
            with(density) { 1f.toDp() },
        ),
    )
}
