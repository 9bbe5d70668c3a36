package billing3

import random.SeedSource

sealed interface ConnectionState {
    /**
     * Equality includes seed, so a new Connected with its default seed usually differs from an
     * earlier one.
     */
    data class Connected(val seed: Int = SeedSource.instance().nextSeed()) : ConnectionState

    data object Disconnected : ConnectionState {
        override fun toString() = "Disconnected"
    }

    data object Idle : ConnectionState {
        override fun toString() = "Idle"
    }
}
