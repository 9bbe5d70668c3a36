/*
 * Immutable greeting-text model holding content, entities, tag, language and slot. Through
 * TimesProvider it exposes label, firstTime and lastTime from _id, createdAt and modifiedAt.
 */
package greeting

import alredor.database.model.TextEntityData
import app.settings.TimesProvider
import feed.TextSlot
import alredor.core.Language
import alredor.core.ObjectId
import time.Timestamp

data class GreetingTextData(
    val _id: ObjectId,
    val content: String,
    val contentOriginal: String = content,
    val entities: List<TextEntityData> = emptyList(),
    val tagId: ObjectId,
    val language: Language,
    val textType: TextSlot,
    val forPremium: Boolean,
    val moderated: Boolean,
    val deleted: Boolean,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?,
): TimesProvider {

    override val firstTime: Timestamp
        get() = createdAt

    override val lastTime: Timestamp?
        get() = modifiedAt

    override val label: ObjectId
        get() = _id
}
