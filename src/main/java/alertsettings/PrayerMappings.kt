/*
 * Exposes each mapper object as a plain function-typed value, so callers invoke mappers like
 * functions and depend only on their signatures. AlgorithmMapper itself calls unitMapper from
 * here.
 */
package alertsettings

import app.db.PrayerSound
import app.mapping.PrayerSoundDetail
import alredor.core.AlgorithmMethod
import alredor.core.PrayerAlerts
import alredor.core.PrayerAlgorithm
import prayer.Measure
import prayer.MethodParams

internal val algorithmMapper: (PrayerAlgorithm) -> MethodParams = AlgorithmMapper
internal val unitMapper: (AlgorithmMethod) -> Measure = UnitMapper
internal val alertSoundsMapper: (PrayerAlerts, List<PrayerSound>) -> List<PrayerAlertDetail> = AlertSoundsMapper
internal val soundItemMapper: (PrayerSound, Boolean) -> PrayerSoundDetail = SoundItemMapper
