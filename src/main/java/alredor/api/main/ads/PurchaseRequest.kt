package alredor.api.main.ads

import kotlinx.serialization.Serializable

/**
 * Xarid soʻrovi.
 *
 * @property invoiceId invoice identifikatori.
 * @property purchaseToken xarid tokeni.
 */
@Serializable
public data class PurchaseRequest(
    private val invoiceId: String,
    private val purchaseToken: String,
)
