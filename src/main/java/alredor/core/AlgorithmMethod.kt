/*
 * Wraps a name string as a serializable inline type that accepts any string, with ANGLE and
 * MINUTES predefined.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
public value class AlgorithmMethod(public val name: String) {
    public companion object {
        public val ANGLE: AlgorithmMethod = AlgorithmMethod("ANGLE")
        public val MINUTES: AlgorithmMethod = AlgorithmMethod("MINUTES")
    }
}
