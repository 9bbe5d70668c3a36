package billing3

/**
 * Payment status of an ad invoice; None stands for any status the server sends that is not known.
 */
enum class AdInvoiceStatus {
    Purchased,
    Pending,
    Canceled,
    None,
}
