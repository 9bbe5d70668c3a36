/*
 * Describes a reciter for serialization and exposes its id and timestamps through TimesProvider.
 * The id is written under _id using ObjectIdSerializer. Surahs and photos default to empty lists,
 * and modifiedAt defaults to null, so input may omit them.
 */
package alredor.api.main.quran

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alredor.core.LocaleString
import alredor.core.ObjectId

@Serializable
data class QuranReciterDto(
    @Serializable(with = ObjectIdSerializer::class)
    @SerialName("_id")
    val _id: ObjectId,

    val name: LocaleString,

    val path: String,

    val sortOrder: Double,

    val basmala: Boolean,

    val surahs: List<ReciterSurahDto> = emptyList(),

    val photos: List<@Serializable(with = ObjectIdSerializer::class) ObjectId> = emptyList(),

    val createdAt: Instant,

    val modifiedAt: Instant? = null,
) : TimesProvider {
    /**
     * The label, firstTime and lastTime members map straight to _id, createdAt and modifiedAt;
     * lastTime stays null while modifiedAt is unset.
     */
    override val label: ObjectId
        get() = _id

    override val firstTime: Instant
        get() = createdAt

    override val lastTime: Instant?
        get() = modifiedAt
}
