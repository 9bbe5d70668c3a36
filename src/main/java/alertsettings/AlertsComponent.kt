/*
 * Defines the alert settings contract the UI talks to: an observable Model holding the alerts and
 * the current dialog, plus one callback per user action on alerts and sounds.
 */
package alertsettings

import app.broadcast.Dismissible
import app.mapping.PrayerSoundDetail
import com.arkivanov.decompose.value.Value

interface AlertsComponent : Dismissible {
    val model: Value<Model>

    fun onDownloadSound(sound: PrayerSoundDetail)

    fun onDismissDialog()

    fun onFinishSoundSetup()

    fun onStopPlaying()

    fun onSelectSound(
        alert: PrayerAlertDetail,
        sound: PrayerSoundDetail,
    )

    fun onToggleNotification(alert: PrayerAlertDetail)

    fun onPlaySound(sound: PrayerSoundDetail)

    fun onShowAlertSetupDialog(alert: PrayerAlertDetail)

    /**
     * Snapshot the UI renders; StateToModelMapper fills it field by field from AlertsStore.State.
     */
    data class Model(
        val alerts: List<PrayerAlertDetail>,
        val dialogOptions: DialogOptions,
    )
}
