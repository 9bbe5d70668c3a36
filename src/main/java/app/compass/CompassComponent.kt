/*
 * Declares the compass screen contract: an observable Model with place, azimuth, accuracy, qibla
 * and sun headings and an attached flag, plus pause and resume callbacks.
 */
package app.compass

import app.broadcast.ComponentLifecycle
import alredor.core.UserPlace
import com.arkivanov.decompose.value.Value

interface CompassComponent : ComponentLifecycle {

    val model: Value<Model>

    data class Model(
        val place: UserPlace?,
        val azimuth: Float,
        val accuracy: Accuracy,
        val qiblaHeading: Float,
        val sunHeading: Float,
        val attached: Boolean,
    )

    fun onPause()
    fun onResume()
    interface Dependencies
}
