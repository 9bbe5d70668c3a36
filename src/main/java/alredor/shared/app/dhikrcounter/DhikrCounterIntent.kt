/*
 * Defines an MVIKotlin store for the counter. UserIntent values go in, State comes out, and
 * NavigationIntent values are published as labels for whoever hosts the store.
 */
package alredor.shared.app.dhikrcounter

import alredor.core.DhikrSoundType
import com.arkivanov.mvikotlin.core.store.Store

interface DhikrCounterIntent :
    Store<DhikrCounterIntent.UserIntent, DhikrCounterIntent.State, DhikrCounterIntent.NavigationIntent> {

    sealed interface UserIntent {

        data object OnClickDhikr : UserIntent

        data object OnClearClickDhikr : UserIntent

        data object OnSettingsUpdated : UserIntent

        data object OnSwitchSoundType : UserIntent

        data object OnClickSettings : UserIntent
    }

    /**
     * The defaults start a fresh counter at zero with selectedCount 33, which is one of
     * availableCounts (11, 33, 100), so a picker built from that list contains the default.
     */
    data class State(
        val dhikrColor: Long = 4282749979L,
        val dhikrSize: Float = 72f,
        val dhikrSoundType: DhikrSoundType = DhikrSoundType.default,
        val dhikrCount: Int = 0,
        val totalCount: Int = 0,
        val dhikrVolume: Float = 0.1f,
        val availableCounts: List<Int> = listOf(11, 33, 100),
        val selectedCount: Int = 33,
    )

    sealed interface NavigationIntent {

        data object OnOpenSettings : NavigationIntent
    }
}
