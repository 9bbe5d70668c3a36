package alredor.api.main.contact

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import jo.i_2
import kotlinx.serialization.Serializable
import alredor.core.ObjectId

/**
 * modifiedAt defaults to null, so payloads without it still decode; _id goes through
 * ObjectIdSerializer.
 */
@Serializable
data class AppContactData(
    @Serializable(with = ObjectIdSerializer::class) override val _id: ObjectId,
    val type: String,
    val subType: String,
    val value: String,
    val deleted: Boolean,
    override val createdAt: i_2,
    override val modifiedAt: i_2? = null,
) : TimesProvider
