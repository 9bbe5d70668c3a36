package alredor.api.main.quran

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import jo.i_2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alredor.core.LocaleString
import alredor.core.ObjectId

/**
 * Missing surahs or photos decode as empty lists and a missing modifiedAt as null; createdAt has
 * no default, so input without it fails.
 */
@Serializable
data class QuranReciterDto(
    @Serializable(with = ObjectIdSerializer::class)
    @SerialName("_id")
    override val _id: ObjectId,

    val name: LocaleString,

    val path: String,

    val sortOrder: Double,

    val basmala: Boolean,

    val surahs: List<ReciterSurahDto> = emptyList(),

    val photos: List<@Serializable(with = ObjectIdSerializer::class) ObjectId> = emptyList(),

    override val createdAt: i_2,

    override val modifiedAt: i_2? = null,
) : TimesProvider
