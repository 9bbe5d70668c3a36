/*
 * Pairs each prayer's alert settings with the sound record whose filename matches that alert's
 * chosen sound name, giving one PrayerAlertDetail per prayer.
 */
package alertsettings

import app.db.PrayerSound
import app.settings.Prayer
import alredor.core.PrayerAlerts

internal object AlertSoundsMapper : (PrayerAlerts, List<PrayerSound>) -> List<PrayerAlertDetail> {

    override fun invoke(alert: PrayerAlerts, sounds: List<PrayerSound>): List<PrayerAlertDetail> {
        return AlertSoundsMapper.buildAlertSounds(alert, sounds)
    }

    /**
     * The list always has seven entries, in the order Fajr, Duha, Dhuhr, Asr, Maghrib, Isha,
     * Tahajjud. Each lookup takes the first sound whose filename equals the alert's sound name, so
     * on duplicate filenames the earliest wins. When no sound matches, including when sounds is
     * empty, that entry's sound is null.
     */
    private fun buildAlertSounds( alert: PrayerAlerts,  sounds: List<PrayerSound>):  List<PrayerAlertDetail> =
                     listOf(
                         PrayerAlertDetail(Prayer.Fajr, alert.fajr, sounds.firstOrNull{ it.filename == alert.fajr.sound?.sound} ),
                         PrayerAlertDetail(Prayer.Duha, alert.duha, sounds.firstOrNull{ it.filename == alert.duha.sound?.sound} ),
                         PrayerAlertDetail(Prayer.Dhuhr, alert.dhuhr, sounds.firstOrNull{ it.filename == alert.dhuhr.sound?.sound} ),
                         PrayerAlertDetail(Prayer.Asr, alert.asr, sounds.firstOrNull{ it.filename == alert.asr.sound?.sound} ),
                         PrayerAlertDetail(Prayer.Maghrib, alert.maghrib, sounds.firstOrNull{ it.filename == alert.maghrib.sound?.sound} ),
                         PrayerAlertDetail(Prayer.Isha, alert.isha, sounds.firstOrNull{ it.filename == alert.isha.sound?.sound} ),
                         PrayerAlertDetail(Prayer.Tahajjud, alert.tahajjud, sounds.firstOrNull{ it.filename == alert.tahajjud.sound?.sound} )
                     )
}
