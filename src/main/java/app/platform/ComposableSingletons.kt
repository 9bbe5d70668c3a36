/*
 * Provides one shared composable that fills its space with a centred spinner and, if it is still
 * shown after ten seconds, swaps the spinner for a localized timeout message.
 */
package app.platform

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.base.getString
import app.resources.LocalizedStrings
import kotlinx.coroutines.delay

object ComposableSingletons {
    // Shows a progress indicator, replaced by a message once 10 seconds have passed.
    val singletonLambda: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            // This flag starts false each time the composable enters composition, and true hides
            // the indicator in favour of the message.
            var showIndicator by remember { mutableStateOf(false) }
            // Because the effect is keyed on Unit, it runs once per entry and is cancelled if the
            // composable leaves before the delay ends, so the flag then never flips.
            LaunchedEffect(Unit) {
                delay(10000L)
                showIndicator = true
            }
            // Both branches share this one centring modifier.
            val query = Modifier.align(Alignment.Center)
            if (!showIndicator) {
                CircularProgressIndicator(modifier = query)
            } else {
                Text(
                    text = getString(LocalizedStrings.strings().loadingTimeoutMessage()),
                    modifier = query
                )
            }
        }
    }
}
