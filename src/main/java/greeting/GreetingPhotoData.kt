/*
 * Immutable greeting-photo model. TimesProvider callers read label, firstTime and lastTime, which
 * map to _id, createdAt and modifiedAt. lastTime is null until a modification time exists.
 */
package greeting

import app.settings.TimesProvider
import alredor.core.ObjectId
import time.Timestamp

data class GreetingPhotoData(
    val _id: ObjectId,
    val photoId: ObjectId,
    val forPremium: Boolean,
    val moderated: Boolean,
    val deleted: Boolean,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?
): TimesProvider {

    override val firstTime: Timestamp
        get() = createdAt

    override val lastTime: Timestamp?
        get() = modifiedAt

    override val label: ObjectId
        get() = _id
}
