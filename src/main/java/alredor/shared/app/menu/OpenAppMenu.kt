package alredor.shared.app.menu

import alredor.core.ObjectId
import kotlinx.serialization.Serializable

/**
 * Menu params that open one screen of the menu flow directly.
 */
@Serializable
sealed interface OpenAppMenu : AppMenuParam {

    @Serializable
    data object OpenUserSexSelection : OpenAppMenu

    @Serializable
    data class OpenGreeting(val greetingId: ObjectId) : OpenAppMenu

    @Serializable
    data class OpenDua(val duaId: Long) : OpenAppMenu

    @Serializable
    data class OpenQuestions(val query: String) : OpenAppMenu
}
