/*
 * Serializable parameter for opening the app menu; None carries no data.
 */
package alredor.shared.app.menu

import kotlinx.serialization.Serializable

@Serializable
sealed interface AppMenuParam {
    
    @Serializable
    data object None : AppMenuParam
}
