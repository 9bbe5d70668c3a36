/*
 * Keeps bottom-bar visibility and forced dark mode in one Compose-observable state and offers
 * composable effects that change it only while a screen is shown. Each effect snapshots the values
 * it touches on entering composition, applies its change after an optional delay, and writes the
 * snapshot back on leaving.
 */
package app.compose.base

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppUIController {
    /**
     * It is always replaced through copy rather than mutated, so every write is a snapshot change;
     * it starts with the bar shown and dark mode not forced.
     */
    private var state by mutableStateOf(
        UiState(
            true,
            false,
        )
    )

    val isBottomBarVisible: Boolean by derivedStateOf { state.isBottomBarVisible }
    val isForceDarkMode: Boolean by derivedStateOf { state.isForceDarkMode }

    @Composable
    fun HideBottomBarAndForceDarkModeEffect(delayMillis: Long = 0) {
        val scope = rememberCoroutineScope()
        // Keyed on Unit, so setup runs once per entry into composition and restore once on
        // leaving; the restore writes back both captured values, e.g. shown and not forced, even
        // if another caller changed them meanwhile.
        DisposableEffect(Unit) {
            val initialBottomBarVisibility = state.isBottomBarVisible
            val initialDarkModeState = state.isForceDarkMode

            scope.launch {
                delay(delayMillis)
                state = state.copy(
                    false, true
                )
            }
            onDispose {
                state = state.copy(
                    initialBottomBarVisibility,
                    initialDarkModeState
                )
            }
        }
    }

    /**
     * Makes the system bars transparent over this screen, with dark icons on a light surface.
     */
    @Composable
    fun SystemBarsColor() {
        val systemUiController = rememberSystemUiController()
        // A surface luminance above 0.5 picks dark icons, so white (1.0) gets dark icons and black
        // (0.0) light ones; the effect reruns only when this flips.
        val darkIcons = MaterialTheme.colorScheme.surface.luminance() > 0.5f
        LaunchedEffect(darkIcons) {
            systemUiController.setSystemBarsColor(
                color = Color.Transparent,
                darkIcons = darkIcons,
                isNavigationBarContrastEnforced = false,
            )
        }
    }

    @Composable
    fun HideBottomBarEffect(delayMillis: Long = 0) {
        val scope = rememberCoroutineScope()
        DisposableEffect(Unit) {
            val initialBottomBarVisibility = state.isBottomBarVisible
            scope.launch {
                delay(delayMillis)
                // The bar is hidden only if it was shown on entry, and the restore resets just
                // visibility and keeps the current dark-mode value.
                if (initialBottomBarVisibility) {
                    state = state.copy(false, state.isForceDarkMode)
                }
            }
            onDispose {
                state = state.copy(initialBottomBarVisibility, state.isForceDarkMode)
            }
        }
    }
}
