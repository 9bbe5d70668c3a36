/*
 * Serializable start options for the root settings screen: nothing, open with a SettingsParam, or
 * open user sex selection.
 */
package alredor.shared.app.settings

import kotlinx.serialization.Serializable
import alredor.shared.SettingsParam

@Serializable
sealed interface RootSettingsParam {
    @Serializable
    data object None : RootSettingsParam
    @Serializable
    data class OpenSettingsParam(val param: SettingsParam) : RootSettingsParam
    @Serializable
    data object OpenUserSexSettingsSelection : RootSettingsParam
}
