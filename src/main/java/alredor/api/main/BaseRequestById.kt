/*
 * Request payload with an optional ObjectId lower bound, sent as "_idGt" through
 * ObjectIdSerializer.
 */
package alredor.api.main

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alredor.core.ObjectId
import app.settings.ObjectIdSerializer

@Serializable
internal data class BaseRequestById(
    @SerialName("_idGt")
    @Serializable(ObjectIdSerializer::class)
    internal val idGreaterThan: ObjectId? = null
)
