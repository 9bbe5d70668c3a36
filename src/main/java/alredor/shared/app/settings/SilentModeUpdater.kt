/*
 * Turns silent mode on or off for the stored user. When turning on, it first requests permission
 * through the calculator and reports the grant, and only a granted request produces a TurnedOn
 * mode. For male settings, a first place with country code "UZ" gets the alternate mode. Its Dhuhr
 * iqama start is rounded from a schedule computed for January 30 of the current year. Any other
 * place gets the default mode. Non-male settings are kept, and the user is saved before the new
 * model is dispatched.
 */
package alredor.shared.app.settings

import alredor.shared.app.settings.SettingsComponentImpl.SettingsExecutor
import alredor.shared.app.settings.SettingsComponentImpl.SettingsMessage
import app.prefs.getAppUser
import app.prefs.setAppUser
import app.shared.buildPrayerSchedule
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn
import alredor.core.SexSettings
import alredor.core.SilentMode
import alredor.core.TimeDiff
import prayer.PrayerTimesExtended

internal class SilentModeUpdater(
    private val event: SettingsContract.Event,
    private val owner: SettingsComponentImpl,
    private val target: SettingsExecutor,
) {

    suspend fun run() {
        // OnSilentModeGranted is dispatched before the user is read, so it goes out even when no
        // user is stored and the method returns early.
        val isSilenced = if ((event as SettingsContract.Event.OnChangeSilentMode).turnedOn) {
            owner.calculator.requestSilentModePermission().also { granted ->
                target.dispatchMessage(SettingsMessage.OnSilentModeGranted(granted))
            }
        } else {
            false
        }
        val place = owner.dataStoreHolder
        val local = getAppUser(place) ?: return
        val saved = local.copy(
            sexSettings = when (val sexSettings = local.sexSettings) {
                is SexSettings.MaleSettings -> {
                    sexSettings.copy(
                        silentMode = if (isSilenced) {
                            // The country and the schedule both come from the first place, the
                            // current one. A non-null first place guarantees first() finds an entry.
                            val countryCode = local.places.firstOrNull()?.countryCode
                            when (countryCode) {
                                "UZ" -> {
                                    // Round the Dhuhr iqama up from the Dhuhr time of January 30 of this year
                                    val location = local.places.first()
                                    // executeAsOne throws unless exactly one prayer method matches
                                    // the place's methodNameId.
                                    val settings = owner.database
                                        .prayerMethodQueries
                                        .findByNameId(location.methodNameId)
                                        .executeAsOne()
                                    val timeZone = TimeZone.currentSystemDefault()
                                    val today = Clock.System.todayIn(timeZone)
                                    // The schedule is built from the start of January 30 in the
                                    // system time zone; prayerTimes must be a PrayerTimesExtended
                                    // or the cast throws.
                                    val times = (buildPrayerSchedule(
                                        place = location,
                                        method = settings,
                                        currentTime = LocalDate(today.year, 1, 30)
                                            .atStartOfDayIn(timeZone)
                                    ).prayerTimes as PrayerTimesExtended).reload()
                                    val dhuhr = times.toLocalDateTime(timeZone)
                                    // Starts from the alternate mode and replaces only the Dhuhr
                                    // entry's iqamaDiff.
                                    SilentMode.TurnedOn.alternate.run {
                                        copy(
                                            dhuhr = dhuhr.let {
                                                this.dhuhr.copy(
                                                    iqamaDiff = this.dhuhr.iqamaDiff.let { diff ->
                                                        if (diff is TimeDiff.Rounded) {
                                                            // Rounds up to the next multiple of shift strictly
                                                            // after the minute. Minute 37 with shift 15 gives (2
                                                            // + 1) * 15 = 45. Minute 50 gives 60 % 60 = 0. A
                                                            // shift of 0 throws ArithmeticException.
                                                            val newMinutes =
                                                                (it.minute / diff.shift + 1) * diff.shift % 60
                                                            diff.copy(
                                                                startHour = if (newMinutes == it.minute || newMinutes != 0) {
                                                                    it.hour
                                                                } else {
                                                                    it.hour + 1
                                                                },
                                                                startMinute = newMinutes
                                                            )
                                                        } else {
                                                            // Diffs other than Rounded are kept unchanged.
                                                            diff
                                                        }
                                                    }
                                                )
                                            }
                                        )
                                    }
                                }
                                else -> {
                                    // Any other country, or no place at all, gets the default
                                    // turned-on mode.
                                    SilentMode.TurnedOn.default
                                }
                            }
                        } else {
                            // Both turning off and a denied permission store TurnedOff.
                            SilentMode.TurnedOff
                        }
                    )
                }
                else -> {
                    sexSettings
                }
            }
        )
        // The user is written before the changed model is dispatched.
        owner.dataStoreHolder.setAppUser(saved)
        target.dispatchMessage(
            SettingsMessage.OnSexSettingsChanged(saved.toSettingsModel(owner.database))
        )
    }
}
