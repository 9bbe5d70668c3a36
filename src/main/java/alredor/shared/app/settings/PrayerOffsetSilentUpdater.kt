/*
 * Toggles silent mode for one prayer in the stored user's settings. It changes the prayer's
 * turnedOn flag to the event's active value only when the settings are male and silent mode is
 * TurnedOn. Every other combination keeps its settings as they are. The user is then written back
 * and the settings model is dispatched, even when nothing changed.
 */
package alredor.shared.app.settings

import alredor.shared.app.settings.SettingsComponentImpl.SettingsExecutor
import alredor.shared.app.settings.SettingsComponentImpl.SettingsMessage
import app.prefs.getAppUser
import app.prefs.setAppUser
import app.settings.Prayer
import alredor.core.SexSettings
import alredor.core.SilentMode

internal class PrayerOffsetSilentUpdater(
    private val owner: SettingsComponentImpl,
    private val target: SettingsExecutor,
    private val event: SettingsContract.Event,
) {

    suspend fun run() {
        val place = owner.dataStoreHolder
        // With no stored user, return without saving or dispatching anything.
        val local = getAppUser(place) ?: return
        val saved = local.copy(
            sexSettings = when (val sexSettings = local.sexSettings) {
                is SexSettings.MaleSettings -> {
                    sexSettings.copy(
                        silentMode = when (val silentMode = sexSettings.silentMode) {
                            is SilentMode.TurnedOn -> {
                                // The cast is reached only in the TurnedOn branch, so a different
                                // event type throws ClassCastException only while silent mode is
                                // on.
                                val event = event as SettingsContract.Event.OnChangeSilentModeForPrayer
                                with(silentMode) {
                                    // For example, Asr with active = false yields a copy whose asr
                                    // entry has turnedOn false, with the other four prayers
                                    // unchanged; any other Prayer value returns the mode as it
                                    // was.
                                    when (event.prayerTime) {
                                        Prayer.Fajr -> copy(fajr = fajr.copy(turnedOn = event.active))
                                        Prayer.Dhuhr -> copy(dhuhr = dhuhr.copy(turnedOn = event.active))
                                        Prayer.Asr -> copy(asr = asr.copy(turnedOn = event.active))
                                        Prayer.Maghrib -> copy(maghrib = maghrib.copy(turnedOn = event.active))
                                        Prayer.Isha -> copy(isha = isha.copy(turnedOn = event.active))
                                        else -> this
                                    }
                                }
                            }
                            else -> {
                                silentMode
                            }
                        }
                    )
                }
                else -> {
                    // Non-male settings pass through untouched but are still saved and dispatched
                    // below.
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
