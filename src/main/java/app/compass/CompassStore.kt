/*
 * Defines the compass store state and the intents sent when the screen resumes or pauses.
 */
package app.compass

import alredor.core.UserPlace
import com.arkivanov.mvikotlin.core.store.Store

/**
 * The label type is Nothing, so this store emits no labels.
 */
interface CompassStore : Store<CompassStore.Intent2, CompassStore.State, Nothing> {
    /**
     * Defaults are no place, zero angles, high accuracy and not attached.
     */
    data class State(
        val place: UserPlace? = null,
        val azimuth: Float = 0f,
        val accuracy: Accuracy = Accuracy.High.INSTANCE,
        val qiblaHeading: Float = 0f,
        val sunHeading: Float = 0f,
        val attached: Boolean = false,
    )
    sealed interface Intent2{
        data object OnResumeScreen: Intent2
        data object OnPauseScreen: Intent2
    }
}
