/*
 * Pairs an AlgorithmMethod with a Double value in one serializable record.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
public data class AlgorithmMethodValue(
    public val method: AlgorithmMethod,
    public val value: Double,
)
