/*
 * Serializable channel record that also serves as a TimesProvider, exposing its id as label and
 * its creation and modification instants as firstTime and lastTime.
 */
package alredor.api.main.channel

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import alredor.core.ObjectId

@Serializable
data class ChannelDto(
    @Serializable(with = ObjectIdSerializer::class)
    val _id: ObjectId,
    val name: String,
    val description: String,
    val authorId: String,
    val optional: Boolean,
    val photoId: String?,
    val createdAt: Instant,
    val modifiedAt: Instant? = null,
) : TimesProvider {
    override val label: ObjectId
        get() = _id

    override val firstTime: Instant
        get() = createdAt

    /**
     * Null until modifiedAt is set, since that field defaults to null.
     */
    override val lastTime: Instant?
        get() = modifiedAt
}
