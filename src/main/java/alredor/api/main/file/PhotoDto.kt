/*
 * Holds a serializable photo record with its width, height, format and four scale variants, and
 * maps it onto TimesProvider so shared code can read its id and timestamps.
 */
package alredor.api.main.file

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import kotlinx.serialization.Serializable
import alredor.core.ObjectId
import time.Timestamp

@Serializable
data class PhotoDto
(
    @Serializable(with = ObjectIdSerializer::class)
    val _id: ObjectId
    ,
    val width: Int
    ,
    val height: Int
    ,
    val format: String
    ,
    val photo1x: String
    ,
    val photo2x: String
    ,
    val photo3x: String
    ,
    val photo4x: String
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

    // Null when the record has no modification time; the value is passed through unchanged.
    override val lastTime: Timestamp?
        get() = modifiedAt
}
