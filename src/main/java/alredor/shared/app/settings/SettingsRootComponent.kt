/*
 * Declares the settings root contract: it extends ScopeProvider, takes a RootSettingsParam through
 * Dependencies, and models each settings page as a Screen variant wrapping that page's component.
 */
package alredor.shared.app.settings

import app.broadcast.ScopeProvider
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import alredor.shared.app.prayertimes.PrayerSettingsRootComponent
import alredor.shared.app.quran.QuranView2

interface SettingsRootComponent : ScopeProvider {

    interface Dependencies {
        val rootSettingsParam: RootSettingsParam
    }

    /**
     * Sealed, so a when over Screen must handle all four page types.
     */
    sealed interface Screen {
        data class DhikrSettingsScreen(val component: DhikrCounterComponent2) : Screen
        data class PrayerSettingsScreen(val component: PrayerSettingsRootComponent) : Screen
        data class QuranSettingsScreen(val component: QuranView2) : Screen
        data class AppSettingsScreen(val component: SettingsView) : Screen

    }
}
