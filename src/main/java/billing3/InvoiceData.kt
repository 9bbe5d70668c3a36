/*
 * Holds one stored invoice record: identity, the priced item, its statuses, currency and
 * timestamps.
 */
package billing3

import alredor.core.ObjectId
import time.DateTime

/**
 * status is plain text while paymentStatus uses the AdInvoiceStatus type; modifiedAt is the only
 * timestamp that may be null.
 */
data class InvoiceData(
    val _id: ObjectId,
    val invoiceId: String,
    val name: String,
    val price: Double,
    val sku: String,
    val status: String,
    val paymentStatus: AdInvoiceStatus,
    val currency: String,
    val expireDate: DateTime,
    val createdAt: DateTime,
    val modifiedAt: DateTime?
)
