/*
 * Provides toolbar action and navigation icon buttons, all built on the internal ActionButton.
 * Each public wrapper only picks an icon and forwards its onClick and modifier, so every button
 * shares the same click guard. The wrappers never pass enabled, so they are disabled only while
 * the guard blocks clicks.
 */
package app.backpress

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.compose.base.rememberDoubleClickState

@Composable
internal fun ActionButton(
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Shared click guard: the button is disabled while the guard blocks clicks
    val doubleClickState = rememberDoubleClickState()
    // Both must be true, so a caller passing enabled = false keeps the button disabled whatever
    // the guard's state.
    val isEnabled = doubleClickState.isEnabled && enabled
    IconButton(
        onClick = { doubleClickState.handleClick(onClick) },
        modifier = modifier,
        enabled = isEnabled,
    ) {
        // With a null contentDescription, accessibility services get no label for the icon.
        Icon(icon, contentDescription = null)
    }
}

@Composable
fun ActionSearchButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = ActionButton(
    icon = Icons.Outlined.Search,
    onClick = onClick,
    modifier = modifier
)

@Composable
fun ActionSettingsButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = ActionButton(
    icon = Icons.Default.Settings,
    onClick = onClick,
    modifier = modifier
)

@Composable
fun ActionShareButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = ActionButton(
    icon = Icons.Outlined.Share,
    onClick = onClick,
    modifier = modifier
)

@Composable
fun NavBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = ActionButton(
    icon = Icons.AutoMirrored.Filled.ArrowBack,
    onClick = onClick,
    modifier = modifier
)

@Composable
fun NavCancelButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = ActionButton(
    icon = Icons.Default.Close,
    onClick = onClick,
    modifier = modifier
)
