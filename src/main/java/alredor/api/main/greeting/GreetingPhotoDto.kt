package alredor.api.main.greeting

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import kotlinx.serialization.Serializable
import alredor.core.ObjectId
import time.Timestamp

/**
 * Both _id and photoId go through ObjectIdSerializer; the three flags are independent, so
 * deserialization rejects no combination of them.
 */
@Serializable
data class GreetingPhotoDto
(
    @Serializable(with = ObjectIdSerializer::class)
    override val _id: ObjectId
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
    override val createdAt: Timestamp
    ,
    override val modifiedAt: Timestamp?
)
:
    TimesProvider
