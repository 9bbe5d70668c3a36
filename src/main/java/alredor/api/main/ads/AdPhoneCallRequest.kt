package alredor.api.main.ads

import kotlinx.serialization.Serializable
import alredor.core.ObjectId
import app.settings.ObjectIdSerializer

/**
 * Reklama telefon raqamiga qoʻngʻiroq qilingani haqidagi soʻrov.
 *
 * @property adId reklama identifikatori.
 * @property clientToken mijoz tokeni.
 * @property phone telefon raqami.
 */
@Serializable
public data class AdPhoneCallRequest(
    @Serializable(with = ObjectIdSerializer::class)
    val adId: ObjectId,
    val clientToken: String,
    private val phone: String,
)
