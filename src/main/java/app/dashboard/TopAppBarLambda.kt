/*
 * Builds the top-app-bar actions: one ActionButton with the reply icon that calls the home view's
 * onClickAppShare.
 */
package app.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.backpress.ActionButton
import app.event.HomeView
import app.icons.ReplyIcon

internal fun topAppBarLambda(homeView: HomeView): @Composable RowScope.() -> Unit = {
    val onClick = remember(homeView) { homeView::onClickAppShare }
    val icon = Icons.Outlined.ReplyIcon
    ActionButton(icon, onClick)
}
