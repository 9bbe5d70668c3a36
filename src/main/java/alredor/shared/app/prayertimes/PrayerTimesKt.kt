/*
 * Connects the store to the view and creates the component. It also holds the calculation that
 * turns a place and method into one day's prayer times with Hijri dates. calculateTimes builds a
 * configured PrayerTimes from the method's algorithm and the place's coordinates, GMT offset and
 * rules. It then runs that configuration for the chosen day, the day before and the day after.
 */
package alredor.shared.app.prayertimes

import alertsettings.PrayerCalculation
import alertsettings.PrayerTimesState
import alertsettings.algorithmMapper
import app.broadcast.ComponentContext
import app.db.PrayerMethod
import hijri.HijriDateConverter
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import alredor.core.UserPlace
import prayer.MethodParams
import prayer.PrayerTimes
import prayer.toRoundedTimes
import prayer.toExtended
import app.settings.Madhab
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Any label other than OnOpenSettings becomes OnSwitchToCalendarMode.
 */
internal val intentToOutputMapper: (PrayerTimesNav) -> PrayerTimesView2.PrayerTimesViewEvent = {
    when (it) {
        is PrayerTimesNav.OnOpenSettings -> PrayerTimesView2.PrayerTimesViewEvent.OnOpenSettings
        // PrayerTimesNav.OnSwitchCalendar is the only other label.
        else -> PrayerTimesView2.PrayerTimesViewEvent.OnSwitchToCalendarMode
    }
}

/**
 * The store's date becomes currentDay, and the offset is not passed to the model.
 */
internal val stateToModelMapper: (PrayerTimesState) -> PrayerTimesView2.PrayerTimesModel = {
    PrayerTimesView2.PrayerTimesModel(
        currentDay = it.date,
        calcState = it.calcState,
        place = it.place,
        alerts = it.alerts,
        timeZone = it.timeZone,
    )
}

internal fun createPrayerTimesComponent(
    componentContext: ComponentContext,
    dependencies: PrayerTimesView2.ComponentProvider
): PrayerTimesView2 {
    return PrayerTimesComponentImpl(
        componentContext = componentContext,
        dependencies = dependencies
    )
}

/**
 * offset counts whole days added to date. With the default 0, the given instant is used as is.
 */
fun calculateTimes(
    place: UserPlace,
    method: PrayerMethod,
    timeZone: TimeZone,
    date: Instant,
    offset: Int = 0
): PrayerCalculation {
    val params = algorithmMapper(method.algorithm)
    val config = PrayerTimes {
        calcMethod = params
        adjustments = method.adjustments
        latitude = place.latitude
        longitude = place.longitude
        countryCode = place.countryCode
        utcOffsetSeconds = place.gmtOffset
        asrFactor = getJuristicMethod(params, place.asrJuristic)
        highLatRule = place.highLatitudeMethod
    }
    // Shift the calculation instant by whole days when an offset is given
    val today = if (offset != 0) date.plus(offset.toDuration(DurationUnit.DAYS)) else date
    val prayers = config.calculate(today, timeZone)
    // Both Hijri dates take the pending prayer from today's result. Tomorrow's date differs only
    // in its local date-time, which is moved 24 hours ahead.
    val hjr = HijriDateConverter(today.toLocalDateTime(timeZone), place.gmtOffset, prayers.pending(), 0)
    val tomorrowHijr = HijriDateConverter(today.plus(1.toDuration(DurationUnit.DAYS)).toLocalDateTime(timeZone), place.gmtOffset, prayers.pending(), 0)

    return PrayerCalculation(
        place = place,
        method = method,
        date = today.toLocalDateTime(timeZone).date,
        hijriDate = hjr.toInfo(),
        nextHijriDate = tomorrowHijr.toInfo(),
        // The day's times with the previous night's tahajjud and the next morning's fajr.
        prayerTimes = toExtended(
            prayers.toRoundedTimes(),
            config.calculate(today.minus(1.toDuration(DurationUnit.DAYS)), timeZone).toRoundedTimes().last(),
            config.calculate(today.plus(1.toDuration(DurationUnit.DAYS)), timeZone).toRoundedTimes().peek(),
        )
    )
}
