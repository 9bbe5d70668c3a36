package prayer

/**
 * Prayer time calculation parameters.
 *
 * Fajr, Asr, Maghrib and Isha each have a [Measure] and a value.
 *
 * @property fajrMethod [Measure] of [fajrValue]
 * @property fajrValue Fajr value
 * @property asrMethod [Measure] of [asrValue]
 * @property asrValue Asr value
 * @property maghribMethod [Measure] of [maghribValue]
 * @property maghribValue Maghrib value
 * @property ishaMethod [Measure] of [ishaValue]
 * @property ishaValue Isha value
 */
data class MethodParams(
    val fajrMethod: Measure,
    val fajrValue: Double,
    val asrMethod: Measure,
    val asrValue: Int,
    val maghribMethod: Measure,
    val maghribValue: Double,
    val ishaMethod: Measure,
    val ishaValue: Double
) {
    /**
     * Presets differ only in the Fajr angle, Asr value and Maghrib minutes; Isha stays a 15.0
     * angle.
     */
    companion object {
        /**
         * Fajr angle 18.0, Asr 1, Maghrib 0.0 minutes, Isha angle 15.0.
         */
        val DEFAULT =
            MethodParams(
                Measure.Angle,
                18.0,
                Measure.Angle,
                1,
                Measure.Minutes,
                0.0,
                Measure.Angle,
                15.0
            )
        /**
         * Fajr angle 15.0 and Maghrib 2.0 minutes; Asr and Isha as DEFAULT.
         */
        val presetSecond =
            MethodParams(
                Measure.Angle,
                15.0,
                Measure.Angle,
                1,
                Measure.Minutes,
                2.0,
                Measure.Angle,
                15.0
            )
        /**
         * Same as presetSecond except asrValue 2.
         */
        val presetThird =
            MethodParams(
                Measure.Angle,
                15.0,
                Measure.Angle,
                2,
                Measure.Minutes,
                2.0,
                Measure.Angle,
                15.0
            )
    }
}
