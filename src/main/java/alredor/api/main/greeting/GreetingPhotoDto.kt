/*
 * Holds a serializable greeting-photo record that refers to a photo by photoId and carries
 * premium, moderation and deletion flags, exposing its own id and timestamps through
 * TimesProvider.
 */
package alredor.api.main.greeting

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import kotlinx.serialization.Serializable
import alredor.core.ObjectId
import time.Timestamp

@Serializable
data class GreetingPhotoDto
(
    @Serializable(with = ObjectIdSerializer::class)
    val _id: ObjectId
    ,
    @Serializable(with = ObjectIdSerializer::class)
    val photoId: ObjectId
    ,
    val forPremium: Boolean
    ,
    val moderated: Boolean
    ,
    val deleted: Boolean
    ,
    val createdAt: Timestamp
    ,
    val modifiedAt: Timestamp?
)
:
    TimesProvider {
    override val label: ObjectId
        get() = _id

    override val firstTime: Timestamp
        get() = createdAt

    override val lastTime: Timestamp?
        get() = modifiedAt
}
