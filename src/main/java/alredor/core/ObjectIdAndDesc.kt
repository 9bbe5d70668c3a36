/*
 * Serializable pairing of an ObjectId with a description, where isNew defaults to false when
 * absent.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
class ObjectIdAndDesc(
    val id: ObjectId,
    val description: String,
    val isNew: Boolean = false
)
