/*
 * Passes each received argument's i() value into the float state via updatePhotoAdState.
 */
package app.dashboard

import androidx.compose.runtime.MutableState
import g2.d0_2

class TextFieldValueLambda(private val state: MutableState<Float>) : Function1<d0_2, Unit> {
    override fun invoke(it: d0_2) {
        updatePhotoAdState(state, it.i())
    }
}
