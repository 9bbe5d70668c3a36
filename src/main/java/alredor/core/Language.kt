/*
 * Inline serializable wrapper holding a language name, encoded as a bare string.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class Language(
    val name: String,
)
