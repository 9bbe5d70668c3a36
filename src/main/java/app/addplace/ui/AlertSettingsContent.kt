/*
 * Compose screen driven by an AlertsComponent: the component's model is observed as state, and
 * every tap is passed back to the component. When a handler changes the model, the screen
 * recomposes with the new values. The alerts list and the sound dialog both read that model, and
 * the dialog appears only while its dialogOptions is SoundSetup. In the dialog, each sound's
 * status picks its action button and decides whether the row can be selected. The title and the
 * empty-list content are composable lambdas held in an object.
 */
package app.addplace.ui

import alertsettings.AlertsComponent
import alertsettings.DialogOptions
import alertsettings.PrayerAlertDetail
import analytics.LogScreen
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.backpress.NavBackButton
import app.compose.base.clickableWithState
import app.compose.base.getString
import app.compose.base.localized
import app.compose.base.rememberDoubleClickState
import app.core.support.prayerName
import app.mapping.PrayerSoundDetail
import app.mapping.SoundMode
import app.resources.LocalizedStrings
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.compose.base.EmptyContent

/**
 * The alert settings screen: one row per prayer alert with its sound and an on/off switch; a tap
 * on a row opens the sound choice for that alert.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertSettingsContent(component: AlertsComponent, modifier: Modifier = Modifier) {
    LogScreen("Alert settings")
    // subscribeAsState turns the Decompose Value into Compose State, so each new model recomposes
    // both the list and the dialog.
    val model by component.model.subscribeAsState()
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = AlertSettingsContentSingletons.lambda1,
                navigationIcon = { NavBackButton(onClick = component::dismiss) },
            )
        },
    ) { padding ->
        if (model.alerts.isEmpty()) {
            // With no alerts, the EmptyContent slot replaces the list.
            AlertSettingsContentSingletons.lambda2()
        } else {
            LazyColumn(Modifier.padding(padding)) {
                items(model.alerts) { alert ->
                    AlertRow(alert, component)
                }
            }
        }
    }
    // Copied to a local so the is-check below can smart-cast it to SoundSetup; this is read after
    // the Scaffold, and any other option shows no dialog.
    val dialog = model.dialogOptions
    if (dialog is DialogOptions.SoundSetup) {
        SoundSetupDialog(dialog, component)
    }
}

@Composable
private fun AlertRow(alert: PrayerAlertDetail, component: AlertsComponent) {
    val clickState = rememberDoubleClickState()
    // The switch shows alert.alert.notify and flips only when the component publishes a new model.
    // An alert without a sound has no supporting line.
    ListItem(
        headlineContent = { Text(alert.time.prayerName) },
        supportingContent = alert.sound?.let { sound -> { Text(sound.name.localized()) } },
        trailingContent = {
            Switch(checked = alert.alert.notify, onCheckedChange = { component.onToggleNotification(alert) })
        },
        modifier = Modifier.clickableWithState(clickState) { component.onShowAlertSetupDialog(alert) },
    )
}

/**
 * Closing the dialog first stops any preview, then dismisses it.
 */
@Composable
private fun SoundSetupDialog(dialog: DialogOptions.SoundSetup, component: AlertsComponent) {
    // Both an outside tap and the Cancel button use this lambda, so either way the sound setup is
    // finished before the dialog is dismissed.
    val close = {
        component.onFinishSoundSetup()
        component.onDismissDialog()
    }
    // There is no confirm action: a sound is chosen by tapping its row, which calls onSelectSound.
    AlertDialog(
        onDismissRequest = close,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = close) { Text(getString(LocalizedStrings.getCalendarStringsDefault().cancelButtonText())) }
        },
        title = { Text(dialog.alertDetail.time.prayerName) },
        text = {
            LazyColumn {
                // Each row gets the dialog's alertDetail so that a selection is tied to the alert
                // being edited.
                items(dialog.sounds) { sound ->
                    SoundRow(dialog.alertDetail, sound, component)
                }
            }
        },
    )
}

/**
 * A downloaded sound can be chosen and previewed; one not yet on the device (or whose download
 * failed) offers a download instead.
 */
@Composable
private fun SoundRow(alert: PrayerAlertDetail, sound: PrayerSoundDetail, component: AlertsComponent) {
    val clickState = rememberDoubleClickState()
    // Only a sound that is on the device can be selected. For example, a row whose status is
    // Downloading or Failed takes no row tap.
    val ready = sound.status == SoundMode.Enabled || sound.status == SoundMode.Playing
    ListItem(
        headlineContent = { Text(sound.name.localized()) },
        trailingContent = {
            when (val status = sound.status) {
                // Enabled starts a preview, and the component reports Playing while it runs.
                SoundMode.Enabled -> IconButton(onClick = { component.onPlaySound(sound) }) {
                    Icon(Icons.Default.PlayArrow, contentDescription = null)
                }
                SoundMode.Playing -> IconButton(onClick = component::onStopPlaying) {
                    Icon(Icons.Default.Stop, contentDescription = null)
                }
                // Disabled and Failed both call onDownloadSound, so the error icon also acts as a
                // retry.
                SoundMode.Disabled -> IconButton(onClick = { component.onDownloadSound(sound) }) {
                    Icon(Icons.Default.Download, contentDescription = null)
                }
                SoundMode.Failed -> IconButton(onClick = { component.onDownloadSound(sound) }) {
                    Icon(Icons.Default.ErrorOutline, contentDescription = null)
                }
                is SoundMode.Downloading -> CircularProgressIndicator(progress = { status.progress })
            }
        },
        modifier = if (ready) Modifier.clickableWithState(clickState) { component.onSelectSound(alert, sound) } else Modifier,
    )
}

/**
 * Built once as object fields; lambda2 fills its slot with EmptyContent.
 */
internal object AlertSettingsContentSingletons {

    /**
     * The top bar title; the localized label is looked up inside the lambda, so it is read each
     * time the lambda composes.
     */
    val lambda1: @Composable () -> Unit = {
        Text(getString(LocalizedStrings.strings().alertSettingsLabel()))
    }

    /**
     * Shown in place of the list while model.alerts is empty.
     */
    val lambda2: @Composable () -> Unit = {
        EmptyContent()
    }

}
