package onboarding

import alerts.PrayerAlertItem
import analytics.LogScreen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.EmptyContent
import app.compose.base.clickableWithState
import app.compose.base.rememberDoubleClickState
import app.settings.Prayer
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.backpress.GradientAnimatedButton
import app.backpress.ImageDefs
import app.backpress.SetupScreenBody
import alredor.core.AdhanSoundType
import alredor.shared.app.onboarding.PlayerAlertsComponent
import n0.k_2
import p0.m0_2
import p0.n0_2

@Composable
fun SetupPrayerAlertContent(component: PlayerAlertsComponent) {
    LogScreen("Setup: prayer alerts")
    val state by component.state().subscribeAsState()

    SetupScreenBody({ ResourceText(res = app.shared.resources.Res.strings.prayer_alerts) }, {
        // Until alerts is loaded it is null and EmptyContent shows instead of the list; the
        // Continue footer is still shown.
        state.alerts?.let { alerts ->
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives the list the height left in the column, and the scroll lets all
                // seven rows be reached when they do not fit.
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState())
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each row reads its own field of alerts and passes the matching Prayer to
                    // setAlerts, so the label, field and enum value must stay paired.
                    PrayerAlert(
                        { ResourceText(res = app.shared.resources.Res.strings.fajr) },
                        alert = alerts.fajr,
                        onClick = { component.setAlerts(Prayer.Fajr) })
                    PrayerAlert(
                        { ResourceText(res = app.shared.resources.Res.strings.duha) },
                        alert = alerts.duha,
                        onClick = { component.setAlerts(Prayer.Duha) })
                    PrayerAlert(
                        { ResourceText(res = app.shared.resources.Res.strings.dhuhr) },
                        alert = alerts.dhuhr,
                        onClick = { component.setAlerts(Prayer.Dhuhr) })
                    PrayerAlert(
                        { ResourceText(res = app.shared.resources.Res.strings.asr) },
                        alert = alerts.asr,
                        onClick = { component.setAlerts(Prayer.Asr) })
                    PrayerAlert(
                        { ResourceText(res = app.shared.resources.Res.strings.maghrib) },
                        alert = alerts.maghrib,
                        onClick = { component.setAlerts(Prayer.Maghrib) })
                    PrayerAlert(
                        { ResourceText(res = app.shared.resources.Res.strings.isha) },
                        alert = alerts.isha,
                        onClick = { component.setAlerts(Prayer.Isha) })
                    PrayerAlert(
                        { ResourceText(res = app.shared.resources.Res.strings.tahajjud) },
                        alert = alerts.tahajjud,
                        onClick = { component.setAlerts(Prayer.Tahajjud) })
                }
            }
        } ?: EmptyContent()
    }, footer = {
        val state2 = rememberDoubleClickState()
        GradientAnimatedButton(
            onClick = { state2.handleClick(component::onClickContinue) },
            { ResourceText(res = app.shared.resources.Res.strings.continue_) },
            enabled = state2.isEnabled
        )
    })
}

@Composable
private fun PrayerAlert(
    label: @Composable () -> Unit, alert: PrayerAlertItem, onClick: () -> Unit, modifier: Modifier = Modifier
) {
    // Each row keeps its own double-click state, so a guarded tap on one row does not block the
    // others.
    val state = rememberDoubleClickState()
    ListItem(headlineContent = label, modifier = clickableWithState(modifier = modifier, state = state, onClick = onClick), trailingContent = {
        // Both adhan sounds share one icon; any other sound shows the plain notification icon
        val icon =
            if (alert.hasSound) {
                // A sound-enabled alert with no sound set gets the same icon as the sound and else
                // branches, not the one used when sound is off.
                alert.sound?.let {
                    when {
                        // Names are matched through compareNames rather than ==, so both adhan
                        // variants are checked by name here.
                        AdhanSoundType.compareNames(it, AdhanSoundType.adhan) -> k_2.a(l0.b_2.a)
                        AdhanSoundType.compareNames(it, AdhanSoundType.adhanFajr) -> k_2.a(l0.b_2.a)
                        AdhanSoundType.compareNames(it, AdhanSoundType.sound) -> m0_2.a(l0.c_2.b_2.a)
                        else               -> m0_2.a(l0.c_2.b_2.a)
                    }
                } ?: m0_2.a(l0.c_2.b_2.a)
            }
            else {
                // With sound off, this icon is used whatever value sound holds.
                n0_2.a(l0.c_2.b_2.a)
            }
        ImageDefs.VectorIcon(icon)
    })
}
