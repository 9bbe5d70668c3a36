/*
 * Holds the prayer settings screen state. Only ignoreOptimization must be given: settings starts
 * as null, and dialogOptions starts as PrayerSetup.NoneSetup.
 */
package alredor.shared.app.prayertimes

data class PrayerSettingsState(
    val ignoreOptimization: Boolean,
    val settings: alertsettings.PrayerSettingsState? = null,
    val dialogOptions: PrayerSetup = PrayerSetup.NoneSetup
) {
    // Printed under the short name "State".
    override fun toString(): String {
        return "State(ignoreOptimization=$ignoreOptimization, settings=$settings, dialogOptions=$dialogOptions)"
    }
}
