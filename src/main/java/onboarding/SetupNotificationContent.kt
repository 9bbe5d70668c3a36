/*
 * Shows the notification step of onboarding. It logs the screen and subscribes to the component's
 * model. Once a user is loaded, it lists three rows whose switches mirror that user's notification
 * settings. Tapping a row calls a toggle on the component, and the bottom gradient button calls
 * dismiss through a remembered double-click state.
 */
package onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.EmptyContent
import app.compose.base.debounceClick
import app.compose.base.rememberDoubleClickState
import app.backpress.GradientAnimatedButton
import app.backpress.SetupScreenBody
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import alredor.shared.app.onboarding.OnboardingComponent
import analytics.LogScreen

/**
 * Recomposes when the subscribed model changes, so after a toggle each switch shows whatever
 * settings the component publishes next.
 */
@Composable
fun SetupNotificationContent(component: OnboardingComponent) {
    LogScreen("Setup: notifications")
    // Reading state.value inside the content lambda ties that lambda's recomposition to model
    // updates.
    val state = component.model.subscribeAsState()
    // The action sits outside the user check, so the dismiss button stays available even while
    // EmptyContent is shown.
    SetupScreenBody(
        title = SetupNotificationComposables.notificationBody,
        content = {
            // Without a loaded user there are no settings to show yet
            state.value.user?.let {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Each Switch passes onCheckedChange = null, so it only displays state and
                        // a row tap through debounceClick is the sole way to change a setting.
                        // This row shows the feeds flag and calls toggleNotifications.
                        ListItem(
                            headlineContent = SetupNotificationComposables.notificationSecond,
                            modifier = Modifier.debounceClick(component::toggleNotifications),
                            trailingContent = {
                                Switch(checked = it.settings.notifications.feeds, onCheckedChange = null)
                            }
                        )
                        // Shows the news flag; a tap calls toggleSecondSetting.
                        ListItem(
                            headlineContent = SetupNotificationComposables.notificationThird,
                            modifier = Modifier.debounceClick(component::toggleSecondSetting),
                            trailingContent = {
                                Switch(checked = it.settings.notifications.news, onCheckedChange = null)
                            }
                        )
                        // Shows the prayers flag; a tap calls toggleThirdSetting.
                        ListItem(
                            headlineContent = SetupNotificationComposables.notificationFourth,
                            modifier = Modifier.debounceClick(component::toggleThirdSetting),
                            trailingContent = {
                                Switch(checked = it.settings.notifications.prayers, onCheckedChange = null)
                            }
                        )
                    }
                }
            } ?: EmptyContent()
        },
        action = {
            val clickState = rememberDoubleClickState()
            GradientAnimatedButton(
                onClick = { clickState.handleClick(component::dismiss) },
                text = SetupNotificationComposables.notificationGradientButton,
                enabled = clickState.isEnabled
            )
        }
    )
}
