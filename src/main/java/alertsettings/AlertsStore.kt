/*
 * Describes the MVIKotlin store behind the alert settings screen: each Intent mirrors one
 * AlertsComponent callback, and State carries the same two fields as the component's Model. The
 * Nothing label type means the store publishes no labels.
 */
package alertsettings

import app.mapping.PrayerSoundDetail
import com.arkivanov.mvikotlin.core.store.Store

interface AlertsStore : Store<AlertsStore.Intent, AlertsStore.State, Nothing> {
    sealed interface Intent {
        data object OnDismissDialog : Intent

        data object OnFinishSoundSetup : Intent

        data object OnStopPlaying : Intent

        data class OnDownloadSound(val sound: PrayerSoundDetail) : Intent

        data class OnSelectSound(
            val alert: PrayerAlertDetail,
            val sound: PrayerSoundDetail,
        ) : Intent

        data class OnToggleNotification(val alert: PrayerAlertDetail) : Intent

        data class OnPlaySound(val sound: PrayerSoundDetail) : Intent

        data class OnShowAlertSetupDialog(val alert: PrayerAlertDetail) : Intent
    }

    /**
     * The defaults give an initial state with no alerts and no dialog shown.
     */
    data class State(
        val alerts: List<PrayerAlertDetail> = emptyList(),
        val dialogOptions: DialogOptions = DialogOptions.Idle,
    )
}
