package alredor.api.main.channel

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import alredor.core.ObjectId

/**
 * _id is encoded with ObjectIdSerializer; modifiedAt defaults to null, so input without it still
 * deserializes.
 */
@Serializable
data class ChannelDto(
    @Serializable(with = ObjectIdSerializer::class)
    override val _id: ObjectId,
    val name: String,
    val description: String,
    val authorId: String,
    val optional: Boolean,
    val photoId: String?,
    override val createdAt: Instant,
    override val modifiedAt: Instant? = null,
) : TimesProvider
