/*
 * Wraps an ad open type string in an inline value class, serialized as that plain string, with
 * predefined constants.
 */
package alredor.api.main.ads

import kotlinx.serialization.Serializable

/** Reklama ochilish turi. */
@JvmInline
@Serializable
public value class AdOpenType(public val type: String) {
    public companion object {
        public val photo: AdOpenType = AdOpenType("photo")

        private val TEXT = AdOpenType("text")
    }
}
