/*
 * Draws the splash screen: it logs a screen view under a fixed tag, then centres the caller's logo
 * above a localized text line, both inside a Surface that fills the available space.
 */
package app.ui

import analytics.LogScreen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.getString
import app.resources.strings
import alredor.shared.UserStateContract

@Composable
fun SplashContent(
    component: UserStateContract,
    appLogo: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    LogScreen(TAG)
    Surface {
        // The caller's modifier goes on the Column inside the Surface, with fillMaxSize appended
        // after it.
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            appLogo()
            // Leaves a 12 dp gap between the logo and the text.
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = getString(strings.splashText))
        }
    }
}

/**
 * This tag is the screen name passed to LogScreen.
 */
private const val TAG = "Splash"
