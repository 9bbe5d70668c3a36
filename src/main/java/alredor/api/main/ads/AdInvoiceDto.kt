/*
 * Carries an ad invoice's identity, pricing, status and times as a serializable record whose
 * ObjectId fields are written through ObjectIdSerializer. It also exposes its id, creation time
 * and last change time through the TimesProvider properties. Equality and hashing cover all twelve
 * fields.
 */
package alredor.api.main.ads

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import alredor.core.ObjectId

@Serializable
class AdInvoiceDto(
        @Serializable(with = ObjectIdSerializer::class)
        val _id: ObjectId,
        val invoiceId: String,
        val name: String,
        val price: Double,
        val sku: String,
        val status: String,
        val currency: String,
        val expireDate: Instant,
        val paymentStatus: String? = null,
        @Serializable(ObjectIdSerializer::class)
        val adId: ObjectId? = null,
        val createdAt: Instant,
        val modifiedAt: Instant?
) : TimesProvider {
    /**
     * The three TimesProvider properties are plain views: label is _id, firstTime is createdAt,
     * and lastTime is modifiedAt, which is null whenever modifiedAt is null.
     */
    override val label: ObjectId
        get() = _id

    override val firstTime: Instant
        get() = createdAt

    override val lastTime: Instant?
        get() = modifiedAt


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdInvoiceDto) return false
        if (_id != other._id) return false
        if (invoiceId != other.invoiceId) return false
        if (name != other.name) return false
        // compareTo treats NaN as equal to itself, unlike ==
        if (price.compareTo(other.price) != 0) return false
        if (sku != other.sku) return false
        if (status != other.status) return false
        if (currency != other.currency) return false
        if (expireDate != other.expireDate) return false
        if (paymentStatus != other.paymentStatus) return false
        if (adId != other.adId) return false
        if (createdAt != other.createdAt) return false
        if (modifiedAt != other.modifiedAt) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes in the same field order as equals, and nullable fields add 0 when null.
        // price.hashCode agrees with the compareTo check: both treat NaN as one value and keep 0.0
        // and -0.0 apart, so equal invoices always hash alike.
        var result = _id.hashCode()
        result = (31 * result) + this.invoiceId.hashCode()
        result = (31 * result) + this.name.hashCode()
        result = (31 * result) + this.price.hashCode()
        result = (31 * result) + this.sku.hashCode()
        result = (31 * result) + this.status.hashCode()
        result = (31 * result) + this.currency.hashCode()
        result = (31 * result) + this.expireDate.hashCode()
        result = (31 * result) + (this.paymentStatus?.hashCode() ?: 0)
        result = (31 * result) + (adId?.hashCode() ?: 0)
        result = (31 * result) + this.createdAt.hashCode()
        result = (31 * result) + (this.modifiedAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdInvoiceDto(_id=$_id, invoiceId=$invoiceId, name=$name, price=$price, sku=$sku, status=$status, currency=$currency, expireDate=$expireDate, paymentStatus=$paymentStatus, adId=${adId}, createdAt=$createdAt, modifiedAt=${modifiedAt})"
    }
}
