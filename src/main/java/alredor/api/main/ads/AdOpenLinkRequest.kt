package alredor.api.main.ads

import kotlinx.serialization.Serializable
import alredor.core.ObjectId
import app.settings.ObjectIdSerializer

/**
 * Reklama havolasi ochilgani haqidagi soʻrov.
 *
 * @property adId reklama identifikatori.
 * @property clientToken mijoz tokeni.
 * @property link ochilgan havola.
 */
@Serializable
public data class AdOpenLinkRequest(
    @Serializable(with = ObjectIdSerializer::class)
    val adId: ObjectId,
    val clientToken: String,
    private val link: String,
)
