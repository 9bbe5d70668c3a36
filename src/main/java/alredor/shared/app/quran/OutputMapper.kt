/*
 * Turns each store Event into its QuranView2 counterpart; the exhaustive when means any new event
 * must be mapped here.
 */
package alredor.shared.app.quran

import alredor.shared.app.quran.QuranSettingsStore.Event

internal object OutputMapper : (Event) -> QuranView2.QuranSettingsEvent {
    override operator fun invoke(event: Event): QuranView2.QuranSettingsEvent = when (event) {
        Event.OnQuranSettingsUpdated -> {
            QuranView2.QuranSettingsEvent.OnQuranSettingsUpdated
        }
    }
}
