/*
 * Tells which dialog is open: none, or sound setup for one alert with its sound choices.
 */
package alertsettings

import app.mapping.PrayerSoundDetail

sealed interface DialogOptions {
    data object Idle : DialogOptions

    data class SoundSetup(
        val alertDetail: PrayerAlertDetail,
        val sounds: List<PrayerSoundDetail>,
    ) : DialogOptions
}
