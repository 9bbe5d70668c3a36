/*
 * Three fixed choices, each exposing a SexSettings value; only the male choice also carries an
 * ExtendedStore, as prayerTimes.
 */
package alredor.shared.app.settings

import alredor.core.SexSettings
import prayer.ExtendedStore

sealed interface SettingsChoice {

    val settings: SexSettings

    data object None : SettingsChoice {
        /**
         * A getter, not a stored field, so None keeps no state and always reports
         * SexSettings.None.
         */
        override val settings: SexSettings
            get() = SexSettings.None
    }

    data class MaleSettings(
        override val settings: SexSettings.MaleSettings,
        val prayerTimes: ExtendedStore
    ) : SettingsChoice

    data class FemaleSettings(override val settings: SexSettings.FemaleSettings) : SettingsChoice
}
