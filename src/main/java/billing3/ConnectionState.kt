/*
 * Sealed set of three connection states, which lets `when` over them be exhaustive.
 */
package billing3

import kotlin.random.Random

sealed interface ConnectionState {
    /**
     * Each default-built instance draws a new random seed, so successive Connected values usually
     * compare unequal.
     */
    data class Connected(val seed: Int = Random.nextInt()) : ConnectionState

    data object Disconnected : ConnectionState {
        override fun toString() = "Disconnected"
    }

    data object Idle : ConnectionState {
        override fun toString() = "Idle"
    }
}
