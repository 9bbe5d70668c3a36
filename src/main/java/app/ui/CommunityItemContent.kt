package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.compose.base.DotBadge
import alredor.shared.app.menu.MenuComponent

/**
 * Trailing content of the community row: a dot until the community screen has been opened once.
 */
@Composable
internal fun CommunityItemContent(state: State<MenuComponent.Model>) {
    if (!state.value.isMenuOpenedCommunity) DotBadge(MaterialTheme.colorScheme.error)
}
