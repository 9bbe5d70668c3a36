package alertsettings

import alredor.core.PrayerAlgorithm
import prayer.MethodParams

internal object AlgorithmMapper : (PrayerAlgorithm) -> MethodParams {

    override fun invoke( algorithm: PrayerAlgorithm): MethodParams {
        return AlgorithmMapper.mapAlgorithm(algorithm)
    }

    private fun mapAlgorithm( algorithm: PrayerAlgorithm): MethodParams{
         // Only asr's value goes through toInt(), which truncates a fractional value toward zero,
         // e.g. 1.9 becomes 1.
         return MethodParams(
             fajr = unitMapper(algorithm.fajr.name),
             fajrValue = algorithm.fajr.value,
             asr = unitMapper(algorithm.asr.name),
             asrValue = algorithm.asr.value.toInt(),
             maghrib = unitMapper(algorithm.maghrib.name),
             maghribValue = algorithm.maghrib.value,
             isha = unitMapper(algorithm.isha.name),
             ishaValue = algorithm.isha.value
         )
    }
}
