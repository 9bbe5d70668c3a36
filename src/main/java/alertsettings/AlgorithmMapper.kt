/*
 * Converts a stored prayer algorithm into calculation method parameters by turning each prayer's
 * method into a measure unit through unitMapper and copying its value.
 */
package alertsettings

import alredor.core.PrayerAlgorithm
import prayer.MethodParams

internal object AlgorithmMapper : (PrayerAlgorithm) -> MethodParams {

    override fun invoke( algorithm: PrayerAlgorithm): MethodParams {
        return AlgorithmMapper.mapAlgorithm(algorithm)
    }

    private fun mapAlgorithm( algorithm: PrayerAlgorithm): MethodParams{
         // Only Fajr, Asr, Maghrib and Isha are mapped. The Asr value alone passes through toInt
         // before it is stored.
         return MethodParams(
             fajrMethod = unitMapper(algorithm.fajr.method),
             fajrValue = algorithm.fajr.value,
             asrMethod = unitMapper(algorithm.asr.method),
             asrValue = algorithm.asr.value.toInt(),
             maghribMethod = unitMapper(algorithm.maghrib.method),
             maghribValue = algorithm.maghrib.value,
             ishaMethod = unitMapper(algorithm.isha.method),
             ishaValue = algorithm.isha.value
         )
    }
}
