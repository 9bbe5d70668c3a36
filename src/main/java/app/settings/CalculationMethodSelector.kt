package app.settings

/** Selects the best calculation method for a location. */
public fun selectMethod(
    country: String?,
    latitude: Double,
    longitude: Double
): CalculationMethod {
    return when (country) {
        // SE and DE use the one-third rule
        "SE", "DE" -> CalculationMethod.OneThird

        // Otherwise angle-based
        else -> CalculationMethod.AngleBased
    }
}
