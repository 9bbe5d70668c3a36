package app.settings

/**
 * Closed set of three singletons, each with a short display name.
 */
sealed interface ObligationType {
    data object ObligatoryType : ObligationType {
        override fun toString(): String = "Obligatory"
    }

    data object OptionalType : ObligationType {
        override fun toString(): String = "Optional"
    }

    data object OtherType : ObligationType {
        override fun toString(): String = "Other"
    }
}
