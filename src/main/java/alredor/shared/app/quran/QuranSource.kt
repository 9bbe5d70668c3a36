/*
 * Serializable AudioSource naming a recitation by title and reciter id. equals and hashCode both
 * use exactly these two fields, so sources with the same title and reciter match as keys.
 */
package alredor.shared.app.quran

import audio.AudioSource
import kotlinx.serialization.Serializable
import alredor.core.ObjectId

@Serializable
class QuranSource(
    override val title: String,
    private val reciterId: ObjectId,
) : AudioSource {

    fun getReciterId() = reciterId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuranSource) return false

        if (title != other.title) return false
        if (reciterId != other.reciterId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // Uses the usual 31-multiplier combination of the same fields that equals compares.
        result = 31 * result + reciterId.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuranSource(title=$title, reciterId=$reciterId)"
    }
}
