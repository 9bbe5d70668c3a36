package alredor.core

import kotlinx.serialization.Serializable
import app.settings.ObjectIdSerializer

// Wrapper around a string id.
@JvmInline
@Serializable(with = ObjectIdSerializer::class)
value class ObjectId(val id: String) {
    override fun toString(): String = id

    /**
     * Checks length only (24 characters), not content, so the empty id always fails.
     */
    fun isValid() = id.length == 24

    fun toHexString(): String = id

    companion object {
        val empty get() = EMPTY

        private val EMPTY = ObjectId("")
        private val NULL_ID = ObjectId("null")

        fun of(id: String) = ObjectId(id)

        /** A "null" id as the server may write it reads as the empty id. */
        fun validate(id: String): String = if (id == NULL_ID.id) EMPTY.id else id
    }
}
