/*
 * Serializable text span given by offset and length, with a type and optional url.
 */
package alredor.database.model

import kotlinx.serialization.Serializable

@Serializable
data class TextEntityData(val offset: Int, val length: Int, val type: String, val url: String?)
