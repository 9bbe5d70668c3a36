/*
 * Computes one day's raw prayer times as clock hours from the sun's position at a configured
 * latitude and longitude. calculate fixes the day at local noon and turns it into a Julian day.
 * solveTimes then finds each event from the sun's declination and equation of time, evaluated near
 * a guessed hour. applyAdjustments moves the hours from solar time to the configured UTC offset
 * and applies minute-based method rules and per-prayer offsets. When needed it also applies a
 * high-latitude rule, which may borrow night proportions from a second PrayerTimes at another
 * place; the returned values are hours that may be NaN and are not wrapped into 0..24.
 */
package prayer

import app.settings.CalculationMethod
import app.settings.selectMethod
import app.settings.withNoonTime
import app.settings.Prayer
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.tan
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toLocalDateTime

class PrayerTimes(private val configuration: PrayerConfig) {

    /**
     * Builds the configuration by running the lambda on a fresh PrayerConfig, so callers can write
     * PrayerTimes { latitude = 41.3; asrFactor = 1 }.
     */
    constructor(block: PrayerConfig.() -> Unit) : this(PrayerConfig().apply(block))

    /**
     * Each setting is copied from configuration at construction, so reassigning a PrayerConfig
     * property later has no effect on this instance; calculate itself may still change
     * highLatRule.
     */
    private var calcMethod = configuration.calcMethod
    private var asrFactor = configuration.asrFactor
    private var highLatRule = configuration.highLatRule
    /**
     * Minutes added to the computed Fajr: the adjustments value is used when adjustments is
     * non-null, otherwise the config's own adjustFajr. The five fields below follow the same rule.
     */
    private var adjustFajr =
        configuration.adjustments?.fajr ?: configuration.adjustFajr
    private var adjustSunrise =
        configuration.adjustments?.sunrise ?: configuration.adjustSunrise
    private var adjustDhuhr =
        configuration.adjustments?.dhuhr ?: configuration.adjustDhuhr
    private var adjustAsr =
        configuration.adjustments?.asr ?: configuration.adjustAsr
    private var adjustMaghrib =
        configuration.adjustments?.maghrib ?: configuration.adjustMaghrib
    private var adjustIsha =
        configuration.adjustments?.isha ?: configuration.adjustIsha
    private var latitude = configuration.latitude
    private var longitude = configuration.longitude
    private var utcOffsetSeconds = configuration.utcOffsetSeconds
    private var countryCode = configuration.countryCode
    /**
     * Set only by initHighLatFallback for the MeccaTime and NearestLatitude rules, which
     * dereference it with !!; otherwise it stays null.
     */
    private var fallbackCalculator: PrayerTimes? = null

    /**
     * initHighLatFallback must run before computeTimes, because applyHighLatRule reads
     * fallbackCalculator for the borrowing rules. A rule selected inside applyAdjustments is
     * stored in highLatRule, so later calls on this instance use it directly.
     */
    fun calculate(date: Instant, timeZone: TimeZone): RawPrayerTimes {
        val noonTimestamp = date.withNoonTime(timeZone)
        val dateAndJulian = DateAndJulian(
            date = noonTimestamp,
            timeZone = timeZone,
            jDate = computeJulianDay(noonTimestamp, timeZone)
        )
        initHighLatFallback()
        return computeTimes(dateAndJulian)
    }

    /**
     * Each entry is a guessed local hour at which the sun is evaluated for one event. A new array
     * is built on every call because toDayFractions divides it in place.
     */
    private fun computeTimes(dateAndJulian: DateAndJulian): RawPrayerTimes =
        applyAdjustments(dateAndJulian, solveTimes(dateAndJulian, doubleArrayOf(5.0, 6.0, 12.0, 13.0, 18.0, 18.0, 18.0)))

    /**
     * values needs at least seven entries, since toDayFractions touches indices 0 to 6.
     */
    private fun solveTimes(dateAndJulian: DateAndJulian, values: DoubleArray): RawPrayerTimes {
        val normalized = toDayFractions(values)
        // Coefficient 179.167 is above 90, so hourAngleTime subtracts the hour angle and gives a
        // morning time; because sin 179.167° = sin 0.833°, this is the sun 0.833° below the
        // horizon before noon.
        val fajrTime = hourAngleTime(dateAndJulian.jDate, 179.167, normalized[1])
        // Coefficient 0.833 is below 90, so this is the afternoon time with the sun 0.833° below
        // the horizon.
        val sunriseTime = hourAngleTime(dateAndJulian.jDate, 0.833, normalized[4])
        // 0.0833 h is five minutes added to solar noon.
        val transitTime = transitTime(dateAndJulian.jDate, normalized[2]) + 0.0833
        // A quarter of the forward gap from fajrTime to transitTime: 6.0 and 12.0 give 6.0 + 1.5 =
        // 7.5.
        val duhaTime = fajrTime + timeDifference(fajrTime, transitTime) / 4.0
        val maghribTime = hourAngleTime(dateAndJulian.jDate, calcMethod.maghribValue, normalized[5])
        // 180 − fajrValue exceeds 90 for any fajrValue below 90, so this is a morning time with
        // the sun fajrValue degrees down; for 18 the coefficient is 162, and sin 162° = sin 18°.
        val dhuhrTime = hourAngleTime(dateAndJulian.jDate, 180.0 - calcMethod.fajrValue, normalized[0])
        val asrTime = asrTime(dateAndJulian.jDate, asrFactor, normalized[3])
        val ishaTime = hourAngleTime(dateAndJulian.jDate, calcMethod.ishaValue, normalized[6])
        // The tenth value, 0.0, is replaced later through setTahajjud in applyDhuhrCorrection.
        return RawPrayerTimes(dateAndJulian.date, dhuhrTime, fajrTime, duhaTime, transitTime, asrTime, sunriseTime, maghribTime, ishaTime, 0.0)
    }

    private fun applyAdjustments(dateAndJulian: DateAndJulian, rawPrayerTimes: RawPrayerTimes): RawPrayerTimes {
        // Converts solar hours to clock hours at the configured offset; for example,
        // utcOffsetSeconds 18000 and longitude 69.0 give 5.0 − 4.6 = 0.4 h added to every value.
        val offsetToMean = (utcOffsetSeconds / 3600.0 - (longitude / 15.0))
        rawPrayerTimes.setFajr(rawPrayerTimes.peek() + offsetToMean)
        rawPrayerTimes.setSunrise(rawPrayerTimes.first() + offsetToMean)
        rawPrayerTimes.setDuha(rawPrayerTimes.current() + offsetToMean)
        rawPrayerTimes.setDhuhr(rawPrayerTimes.reload() + offsetToMean)
        rawPrayerTimes.setAsr(rawPrayerTimes.latest() + offsetToMean)
        rawPrayerTimes.setSunset(rawPrayerTimes.pending() + offsetToMean)
        rawPrayerTimes.setMaghrib(rawPrayerTimes.snapshot() + offsetToMean)
        rawPrayerTimes.setIsha(rawPrayerTimes.next() + offsetToMean)
        rawPrayerTimes.setTahajjud(rawPrayerTimes.last() + offsetToMean)

        // Minute-based rules run after the offset, so they count from values already in clock
        // hours. Each replaces an angle result with a fixed gap from another value; for example,
        // maghribValue 3 puts it 0.05 h after pending().
        if (calcMethod.maghribMethod == Measure.Minutes) {
            rawPrayerTimes.setMaghrib(rawPrayerTimes.pending() + (calcMethod.maghribValue / 60.0))
        }
        if (calcMethod.fajrMethod == Measure.Minutes) {
            // Here fajrValue counts minutes before first(): 90 gives first() − 1.5.
            rawPrayerTimes.setFajr(rawPrayerTimes.first() - (calcMethod.fajrValue / 60.0))
        }
        if (calcMethod.asrMethod == Measure.Minutes) {
            rawPrayerTimes.setAsr(rawPrayerTimes.snapshot() + (calcMethod.asrValue / 60.0))
        }
        if (calcMethod.ishaMethod == Measure.Minutes) {
            rawPrayerTimes.setIsha(rawPrayerTimes.snapshot() + (calcMethod.ishaValue / 60.0))
        }

        // Per-prayer offsets are in minutes and come after the method rules so those rules do not
        // overwrite them; the duha and tahajjud values get no offset.
        rawPrayerTimes.setFajr(rawPrayerTimes.peek() + (adjustFajr / 60.0))
        rawPrayerTimes.setSunrise(rawPrayerTimes.first() + (adjustSunrise / 60.0))
        rawPrayerTimes.setDhuhr(rawPrayerTimes.reload() + (adjustDhuhr / 60.0))
        rawPrayerTimes.setAsr(rawPrayerTimes.latest() + (adjustAsr / 60.0))
        rawPrayerTimes.setMaghrib(rawPrayerTimes.snapshot() + (adjustMaghrib / 60.0))
        rawPrayerTimes.setIsha(rawPrayerTimes.next() + (adjustIsha / 60.0))

        // Without an explicit rule, one is chosen only when Fajr or Isha cannot be computed
        if (highLatRule == CalculationMethod.None) {
            // NaN comes from acos in hourAngleTime when the sun never reaches the required angle
            // that day. The fallback must be built before the rule is applied. If selectMethod
            // returns None, applyHighLatRule throws.
            if (rawPrayerTimes.peek().isNaN() || rawPrayerTimes.next().isNaN()) {
                highLatRule = selectMethod(countryCode, latitude, longitude)
                initHighLatFallback()
                applyHighLatRule(highLatRule, dateAndJulian, rawPrayerTimes)
            }
        } else {
            applyHighLatRule(highLatRule, dateAndJulian, rawPrayerTimes)
        }

        // Runs last so it reads peek() and next() after all adjustments and high-latitude changes.
        return applyDhuhrCorrection(rawPrayerTimes)
    }

    private fun applyDhuhrCorrection(rawPrayerTimes: RawPrayerTimes): RawPrayerTimes {
        // Stores next() plus two thirds of the forward gap from next() to peek(). The result is
        // not wrapped: next() 20.0 and peek() 5.0 give 26.0, which the converters place on the
        // following day.
        rawPrayerTimes.setTahajjud(adjustTransit(rawPrayerTimes.peek(), rawPrayerTimes.next()))
        return rawPrayerTimes
    }

    private fun applyHighLatRule(
        rule: CalculationMethod,
        dateAndJulian: DateAndJulian,
        rawPrayerTimes: RawPrayerTimes
    ): RawPrayerTimes {
        // Every branch edits rawPrayerTimes in place and returns the same object.
        when (rule) {
            CalculationMethod.OneThird,
            CalculationMethod.OneSeventh,
            CalculationMethod.Midnight,
            CalculationMethod.AngleBased -> {
                // Forward gap from pending() to first() across midnight: 21.0 to 4.0 gives 7.0
                // hours.
                val nightPortion = timeDifference(rawPrayerTimes.pending(), rawPrayerTimes.first())
                // twilightRatio switches on the highLatRule field, not on rule; both callers pass
                // that field as rule. Under OneSeventh, a 7-hour night caps Fajr at 1 hour before
                // first().
                val dayTimeDifference = twilightRatio(dateAndJulian, calcMethod.fajrValue, Prayer.Fajr) * nightPortion
                // Only angle-based Fajr is replaced, and only when it is missing or lies farther
                // from first() than the cap.
                if (calcMethod.fajrMethod == Measure.Angle &&
                    (rawPrayerTimes.peek().isNaN() || timeDifference(rawPrayerTimes.peek(), rawPrayerTimes.first()) > dayTimeDifference)
                ) {
                    rawPrayerTimes.setFajr(rawPrayerTimes.first() - dayTimeDifference)
                }

                // The 18.0 default only feeds ishaDifference, and the condition below uses that
                // value only for angle-based Isha.
                val ishaMinutes = if (calcMethod.ishaMethod == Measure.Angle) calcMethod.ishaValue else 18.0
                val ishaDifference = twilightRatio(dateAndJulian, ishaMinutes, Prayer.Isha) * nightPortion
                if (calcMethod.ishaMethod == Measure.Angle &&
                    (rawPrayerTimes.next().isNaN() || timeDifference(rawPrayerTimes.pending(), rawPrayerTimes.next()) > ishaDifference)
                ) {
                    rawPrayerTimes.setIsha(rawPrayerTimes.pending() + ishaDifference)
                }

                // This check does not look at maghribMethod, so a minute-based Maghrib is capped
                // too; under AngleBased with a non-angle method, the ratio is 4/60.
                val maghribMinutes = if (calcMethod.maghribMethod == Measure.Angle) calcMethod.maghribValue else 4.0
                val maghribDifference = twilightRatio(dateAndJulian, maghribMinutes, Prayer.Maghrib) * nightPortion
                if (rawPrayerTimes.snapshot().isNaN() ||
                    timeDifference(rawPrayerTimes.pending(), rawPrayerTimes.snapshot()) > maghribDifference
                ) {
                    rawPrayerTimes.setMaghrib(rawPrayerTimes.pending() + maghribDifference)
                }
            }
            CalculationMethod.MeccaTime,
            CalculationMethod.NearestLatitude -> {
                // Scale Fajr and Isha by the reference location's proportions of the night
                val fallback = fallbackCalculator!!.calculate(dateAndJulian.date, dateAndJulian.timeZone)
                // The numerator is a plain subtraction, not timeDifference. For example, fallback
                // first() 5.5 and peek() 4.2 over an 11-hour night give 1.3 / 11 ≈ 0.118, so a
                // 6-hour local night puts Fajr about 0.71 h before first().
                val fajrRatio = (fallback.first() - fallback.peek()) / timeDifference(fallback.pending(), fallback.first())
                rawPrayerTimes.setFajr(rawPrayerTimes.first() - (timeDifference(rawPrayerTimes.pending(), rawPrayerTimes.first()) * fajrRatio))
                val ishaRatio = (fallback.next() - fallback.pending()) / timeDifference(fallback.pending(), fallback.first())
                rawPrayerTimes.setIsha(rawPrayerTimes.pending() + (timeDifference(rawPrayerTimes.pending(), rawPrayerTimes.first()) * ishaRatio))
            }
            CalculationMethod.None -> throw Exception("is not supported")
        }
        return rawPrayerTimes
    }

    /**
     * The argument is a Julian day, as for all the solar helpers, since sunPosition subtracts
     * 2451545.0. The shadow angle a is acot(factor + tan|latitude − declination|). Passing −a
     * makes −sin(−a) = sin a, the sun a degrees above the horizon, and since −a < 90 the afternoon
     * side is chosen.
     */
    private fun asrTime(julianCentury: Double, shadowRatio: Int, localHourOffset: Double): Double {
        val eventTime = julianCentury + localHourOffset
        val declination = sunDeclination(eventTime)
        val shadowAngle = acotDeg(shadowRatio.toDouble() + tanDeg(abs(latitude - declination)))
        return hourAngleTime(julianCentury, -shadowAngle, localHourOffset)
    }

    /**
     * equationOfTime is in hours, so 12 minus it is solar noon at longitude 0. normalizeHours also
     * absorbs the ±24 jump that occurs when the two terms in sunPosition wrap on opposite sides of
     * 0h.
     */
    private fun transitTime(julianCentury: Double, localHourOffset: Double): Double {
        val eventTime = julianCentury + localHourOffset
        val equationOfTime = equationOfTime(eventTime)
        return normalizeHours(12.0 - equationOfTime)
    }

    /**
     * Solves cos H = (−sin c − sin δ sin φ) / (cos δ cos φ) for the hour angle H and converts
     * degrees to hours with 1/15. acos yields NaN when the ratio leaves −1..1, which marks an
     * event that does not occur that day. A coefficient above 90 gives the time before transit,
     * otherwise after.
     */
    private fun hourAngleTime(
        julianCentury: Double,
        coefficient: Double,
        localHourOffset: Double
    ): Double {
        val eventTime = julianCentury + localHourOffset
        val declination = sunDeclination(eventTime)
        val transit = transitTime(julianCentury, localHourOffset)
        val denominator = cosDeg(declination) * cosDeg(latitude)
        val numerator = -sinDeg(coefficient) - (sinDeg(declination) * sinDeg(latitude))
        val hourAngle = 0.06666666666666667 * acosDeg(numerator / denominator)
        return transit + if (coefficient > 90.0) -hourAngle else hourAngle
    }

    /**
     * Forward gap on a 24-hour clock, never negative: 22.0 to 2.0 gives 4.0. NaN inputs give NaN.
     */
    private fun timeDifference(startHour: Double, endHour: Double): Double =
        normalizeHours(endHour - startHour)

    /**
     * Turns hours into fractions of a day that can be added to a Julian day, writing into the
     * passed array.
     */
    private fun toDayFractions(values: DoubleArray): DoubleArray {
        for (index in 0 until 7) {
            values[index] = values[index] / 24.0
        }
        return values
    }

    private fun adjustTransit(maghribTime: Double, ishaTime: Double): Double =
        ishaTime + ((timeDifference(ishaTime, maghribTime) / 3.0) * 2.0)

    /**
     * Low-precision solar coordinates: mean anomaly, mean longitude, ecliptic longitude with two
     * centre terms, and obliquity give the declination in degrees. The second entry is mean
     * longitude minus right ascension, both in hours, which is the equation of time.
     */
    private fun sunPosition(julianCentury: Double): DoubleArray {
        val daysSinceJ2000 = julianCentury - 2451545.0
        val meanAnomaly = normalizeDegrees(357.529 + 0.98560028 * daysSinceJ2000)
        val meanLongitude = normalizeDegrees(280.459 + 0.98564736 * daysSinceJ2000)
        val eclipticLongitude = normalizeDegrees(
            meanLongitude + (1.915 * sinDeg(meanAnomaly)) + (0.02 * sinDeg(2.0 * meanAnomaly))
        )
        val obliquity = 23.439 - 3.6E-7 * daysSinceJ2000
        val declination = asinDeg(sinDeg(obliquity) * sinDeg(eclipticLongitude))
        val rightAscension = meanLongitude / 15.0 - normalizeHours(
            atan2Deg(cosDeg(obliquity) * sinDeg(eclipticLongitude), cosDeg(eclipticLongitude)) / 15.0
        )
        return doubleArrayOf(declination, rightAscension)
    }

    private fun sunDeclination(julianCentury: Double): Double =
        sunPosition(julianCentury)[0]

    private fun equationOfTime(julianCentury: Double): Double =
        sunPosition(julianCentury)[1]

    /**
     * Returns the fraction of the night allowed for the twilight. AngleBased uses value/60 (18
     * gives 0.3), the fixed rules use 1/2, 1/3 or 1/7, and None yields 0.0. The borrowing rules
     * derive it from the fallback's night and throw for any prayer other than Fajr or Isha.
     */
    private fun twilightRatio(dateAndJulian: DateAndJulian, value: Double, prayer: Prayer): Double {
        return when (highLatRule) {
            CalculationMethod.AngleBased -> value * 0.016666666666666666
            CalculationMethod.Midnight -> 0.5
            CalculationMethod.OneThird -> 0.3333333333333333
            CalculationMethod.OneSeventh -> 0.14285714285714285
            CalculationMethod.MeccaTime,
            CalculationMethod.NearestLatitude -> {
                val fallback = fallbackCalculator!!.calculate(dateAndJulian.date, dateAndJulian.timeZone)
                val nightLength = timeDifference(fallback.pending(), fallback.first())
                val fajrPortion = timeDifference(fallback.peek(), fallback.first())
                val ishaPortion = timeDifference(fallback.snapshot(), fallback.next())
                when (prayer) {
                    Prayer.Fajr -> fajrPortion / nightLength
                    Prayer.Isha -> ishaPortion / nightLength
                    else -> throw Throwable("not supported")
                }
            }
            else -> 0.0
        }
    }

    // Reference calculator at Mecca or at latitude 45 for the rules that borrow another location's night
    private fun initHighLatFallback() {
        // The new instance reads the same configuration, so it keeps this calculator's method,
        // offsets and UTC offset; only its coordinates and rule are overwritten after
        // construction. Setting its rule to None stops it from building a fallback of its own.
        // Other rules leave any earlier fallback in place.
        when (highLatRule) {
            CalculationMethod.MeccaTime -> {
                fallbackCalculator = PrayerTimes(configuration).also {
                    it.latitude = 21.3891
                    it.longitude = 39.8579
                    it.highLatRule = CalculationMethod.None
                }
            }
            CalculationMethod.NearestLatitude -> {
                fallbackCalculator = PrayerTimes(configuration).also {
                    it.latitude = 45.0
                    it.longitude = longitude
                    it.highLatRule = CalculationMethod.None
                }
            }
            else -> Unit
        }
    }

    companion object Astronomy {
        private val localOffsetHours: Double =
            TimeZone.currentSystemDefault().offsetAt(Clock.System.now()).totalSeconds.toDouble() / 3600.0

        /**
         * January and February count as months 13 and 14 of the previous year, durationHours() is
         * removed from the hour, and the Gregorian term applies above JD 2299160. For 2000-01-01
         * 12:00 with durationHours() 0: 2452653 + 428 + 1.5 − 1524.5 = 2451558, and adding 2 − 19
         * + 4 gives 2451545.0.
         */
        private fun computeJulianDay(date: Instant, timeZone: TimeZone): Double {
            val dateTime = date.toLocalDateTime(timeZone)
            var year = dateTime.year
            var month = dateTime.monthNumber
            if (month < 3) {
                year -= 1
                month += 12
            }

            val dayFraction = dateTime.dayOfMonth.toDouble() +
                ((dateTime.hour.toDouble() - timeZone.durationHours() + ((dateTime.minute.toDouble() + (dateTime.second.toDouble() / 60.0)) / 60.0)) / 24.0)

            val firstTerm = floor(365.25 * (year.toDouble() + 4716.0))
            val secondTerm = floor(30.6001 * (month.toDouble() + 1.0))
            val julianDay = firstTerm + secondTerm + dayFraction - 1524.5
            val centuryAdjustment = floor(year.toDouble() / 100.0)
            return julianDay + if (julianDay > 2299160.0) {
                2.0 - centuryAdjustment + floor(centuryAdjustment / 4.0)
            } else {
                0.0
            }
        }

        /**
         * Wraps any hour into 0 until 24: −1.5 gives 22.5 and 26.0 gives 2.0. NaN stays NaN, so
         * missing events stay detectable.
         */
        fun normalizeHours(hours: Double): Double {
            var normalized = hours - (24.0 * floor(hours / 24.0))
            if (normalized < 0.0) {
                normalized += 24.0
            }
            return normalized
        }

        /**
         * The same wrap, applied to degrees in 0 until 360.
         */
        private fun normalizeDegrees(degrees: Double): Double {
            var normalized = degrees - (360.0 * floor(degrees / 360.0))
            if (normalized < 0.0) {
                normalized += 360.0
            }
            return normalized
        }

        private fun sinDeg(degrees: Double): Double =
            sin(toRadians(degrees))

        private fun cosDeg(degrees: Double): Double =
            cos(toRadians(degrees))

        private fun asinDeg(value: Double): Double =
            toDegrees(asin(value))

        private fun acosDeg(value: Double): Double =
            toDegrees(acos(value))

        private fun tanDeg(degrees: Double): Double =
            tan(toRadians(degrees))

        /**
         * Arc-cotangent via atan(1/x), giving 0..90 degrees for positive x.
         */
        private fun acotDeg(value: Double): Double =
            toDegrees(atan(1.0 / value))

        private fun atan2Deg(y: Double, x: Double): Double =
            toDegrees(atan2(y, x))

        private fun toRadians(degrees: Double): Double =
            degrees * PI / 180.0

        private fun toDegrees(radians: Double): Double =
            radians * 180.0 / PI
    }
}
