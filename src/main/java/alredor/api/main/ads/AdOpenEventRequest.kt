/*
 * Carries the body of an ad-open event: which ad was opened, the client token and the kind of
 * open. Value equality, hashing and text form use all three fields, including type, which is
 * private but is still serialized.
 */
package alredor.api.main.ads

import kotlinx.serialization.Serializable
import app.settings.ObjectIdSerializer
import alredor.core.ObjectId

@Serializable
class AdOpenEventRequest constructor(
        @Serializable(with = ObjectIdSerializer::class)
        val adId: ObjectId,
        val clientToken: String,
        private val type: AdOpenType
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdOpenEventRequest) return false
        if (adId != other.adId) return false
        if (clientToken != other.clientToken) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the three field hashes with multiplier 31 in equals order, so equal requests
        // hash alike.
        var result = this.adId.hashCode()
        result = (31 * result) + this.clientToken.hashCode()
        result = (31 * result) + this.type.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdOpenEventRequest(adId=$adId, clientToken=$clientToken, type=${type})"
    }
}
