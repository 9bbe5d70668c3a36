/*
 * Holds one serializable contact entry and exposes its id and timestamps through TimesProvider, so
 * code written against that interface can read them.
 */
package alredor.api.main.contact

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import alredor.core.ObjectId

@Serializable
data class AppContactData(
    @Serializable(with = ObjectIdSerializer::class) val _id: ObjectId,
    val type: String,
    val subType: String,
    val value: String,
    val deleted: Boolean,
    val createdAt: Instant,
    val modifiedAt: Instant? = null,
) : TimesProvider {
    override val label: ObjectId
        get() = _id

    override val firstTime: Instant
        get() = createdAt

    /**
     * Null when the entry was never modified, because modifiedAt defaults to null.
     */
    override val lastTime: Instant?
        get() = modifiedAt
}
