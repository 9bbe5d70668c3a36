package app.prefs

/**
 * Drops the pending-purchase entry kept for purchaseToken; a missing entry is left as it is.
 */
suspend fun PrefsStore.clearPendingPurchase(purchaseToken: String) {
    setString("PENDING_PURCHASE_$purchaseToken", null)
}
