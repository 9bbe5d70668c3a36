package app.dhikr.compose

import t0.r1_2

/**
 * Stores each drag value locally without notifying the component.
 */
internal class CountSliderChangeListener(
    private val state: r1_2,
) : (Float) -> Unit {
    override fun invoke(v: Float) {
        setSliderFraction(state, v)
    }
}
