/*
 * Holds the inputs for PrayerTimes: location, UTC offset, method parameters, Asr shadow factor,
 * high-latitude rule and per-prayer minute offsets.
 */
package prayer

import app.settings.CalculationMethod
import alredor.core.PrayerAdjustments

class PrayerConfig {
    var adjustments: PrayerAdjustments? = null
    var asrFactor: Int = 2
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var countryCode: String? = "UZ"
    var calcMethod: MethodParams = MethodParams.DEFAULT
    var utcOffsetSeconds: Int = 0
    var highLatRule: CalculationMethod = CalculationMethod.None
    /**
     * These adjustX values have private setters; PrayerTimes reads each one only when adjustments
     * is null or gives null for that prayer.
     */
    var adjustFajr: Double = 0.0
        private set
    var adjustSunrise: Double = 0.0
        private set
    var adjustDhuhr: Double = 0.0
        private set
    var adjustAsr: Double = 0.0
        private set
    var adjustMaghrib: Double = 0.0
        private set
    var adjustIsha: Double = 0.0
        private set
}
