/*
 * Serializable author details; missing fields decode to an empty name and a null picture id.
 */
package alredor.api.main.feed

import app.settings.ObjectIdSerializer
import kotlinx.serialization.Serializable
import alredor.core.ObjectId

@Serializable
data class AuthorInfo(
    val name: String = "",
    @Serializable(with = ObjectIdSerializer::class) val profilePicture: ObjectId? = null
)
