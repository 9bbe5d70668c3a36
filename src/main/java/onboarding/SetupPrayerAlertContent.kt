/*
 * Renders an onboarding step that lists seven prayers, each with its current alert setting;
 * tapping a row asks the component to change that prayer's alerts, and a bottom button dismisses
 * the step. SetupPrayerAlertContent subscribes to the component's state and shows EmptyContent
 * instead of the list while the alerts are null. PrayerAlert draws each row and picks a trailing
 * icon from the alert's enabled flag and sound type. Clicks are passed through a state from
 * rememberDoubleClickState rather than calling their handlers directly.
 */
package onboarding

import alerts.PrayerAlert2
import analytics.LogScreen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.EmptyContent
import app.compose.base.getString
import app.resources.LocalizedStrings
import app.compose.base.clickableWithState
import app.compose.base.rememberDoubleClickState
import app.settings.Prayer
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.backpress.GradientAnimatedButton
import app.backpress.VectorIcon
import app.backpress.SetupScreenBody
import alredor.core.AdhanSoundType
import alredor.shared.app.onboarding.PlayerAlertsComponent

@Composable
fun SetupPrayerAlertContent(component: PlayerAlertsComponent) {
    LogScreen("Setup: prayer alerts")
    // subscribeAsState turns the component's state value into Compose state, so a change in the
    // alerts recomposes the list.
    val state by component.state().subscribeAsState()

    SetupScreenBody({ SetupPrayerAlertContentSingletons.lambda1() }, {
        // Null alerts leave nothing to show, so the elvis branch renders EmptyContent; once the
        // alerts arrive, the rows appear on the next recomposition.
        state.alerts?.let { alerts ->
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The inner column scrolls and takes the remaining height through weight(1f), so
                // all seven rows stay reachable on a short screen while the outer column keeps its
                // 12dp spacing.
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState())
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Rows follow a fixed order: Fajr, Duha, Dhuhr, Asr, Maghrib, Isha, Tahajjud.
                    // Each row passes its own alert and the matching Prayer to setAlerts, so a
                    // row's label, icon and action must stay paired when rows are edited.
                    PrayerAlert(
                        SetupPrayerAlertContentSingletons.lambda5,
                        alert = alerts.fajr,
                        onClick = { component.setAlerts(Prayer.Fajr) })
                    // Duha and Tahajjud build their labels inline from the calendar strings
                    // instead of taking a shared lambda.
                    PrayerAlert(
                        { Text(getString(LocalizedStrings.getCalendarStringsDefault().duha())) },
                        alert = alerts.duha,
                        onClick = { component.setAlerts(Prayer.Duha) })
                    PrayerAlert(
                        SetupPrayerAlertContentSingletons.lambda6,
                        alert = alerts.dhuhr,
                        onClick = { component.setAlerts(Prayer.Dhuhr) })
                    PrayerAlert(
                        SetupPrayerAlertContentSingletons.lambda7,
                        alert = alerts.asr,
                        onClick = { component.setAlerts(Prayer.Asr) })
                    PrayerAlert(
                        SetupPrayerAlertContentSingletons.lambda8,
                        alert = alerts.maghrib,
                        onClick = { component.setAlerts(Prayer.Maghrib) })
                    PrayerAlert(
                        SetupPrayerAlertContentSingletons.lambda9,
                        alert = alerts.isha,
                        onClick = { component.setAlerts(Prayer.Isha) })
                    PrayerAlert(
                        { Text(getString(LocalizedStrings.getCalendarStringsDefault().tahajjud())) },
                        alert = alerts.tahajjud,
                        onClick = { component.setAlerts(Prayer.Tahajjud) })
                }
            }
        } ?: EmptyContent()
    }, action = {
        val state2 = rememberDoubleClickState()
        GradientAnimatedButton(
            onClick = { state2.handleClick(component::dismiss) },
            SetupPrayerAlertContentSingletons.lambda10,
            enabled = state2.isEnabled
        )
    })
}

/**
 * Draws one clickable list row with the label as headline and an icon chosen from alert. The
 * caller's modifier is extended with the click handling, not replaced.
 */
@Composable
private fun PrayerAlert(
    label: @Composable () -> Unit, alert: PrayerAlert2, onClick: () -> Unit, modifier: Modifier = Modifier
) {
    // Each row remembers its own double-click state, so a click on one row does not touch another
    // row's state.
    val state = rememberDoubleClickState()
    ListItem(headlineContent = label, modifier = modifier.clickableWithState(state, onClick), trailingContent = {
        // Both adhan sounds share one icon; any other sound shows the plain notification icon
        val icon =
            if (alert.enabled) {
                // When alerts are on but soundType is null, the row falls back to the active
                // notification icon. For example, enabled=true with soundType=null shows
                // NotificationsActive.
                alert.soundType?.let {
                    when {
                        // Names are matched with compareNames instead of equality. The branches
                        // are checked in order and the first match wins.
                        AdhanSoundType.compareNames(it, AdhanSoundType.adhan) -> Icons.AutoMirrored.Filled.VolumeUp
                        AdhanSoundType.compareNames(it, AdhanSoundType.adhanFajr) -> Icons.AutoMirrored.Filled.VolumeUp
                        AdhanSoundType.compareNames(it, AdhanSoundType.sound) -> Icons.Filled.NotificationsActive
                        else               -> Icons.Filled.NotificationsActive
                    }
                } ?: Icons.Filled.NotificationsActive
            }
            else {
                // A disabled alert wins over its sound, because soundType is never read here. An
                // alert with an adhan sound and enabled=false still shows NotificationsOff.
                Icons.Filled.NotificationsOff
            }
        VectorIcon(icon)
    })
}
