/*
 * Serializable start options for the settings screen: nothing, or open the user sex selection.
 */
package alredor.shared.app.settings

import kotlinx.serialization.Serializable

@Serializable
sealed interface SetttingsParams {
    @Serializable
    data object None: SetttingsParams
    @Serializable
    data object OpenUserSexSselection: SetttingsParams
}
