/*
 * Decides whether the user already has paid or gifted premium access, checking a stored purchase
 * token, then the gifted flag, then active subscriptions.
 */
package app.shared

import app.db.AppDatabase
import app.prefs.Preferences
import app.prefs.getAppUser
import app.prefs.hasActiveSubscription
import kotlinx.coroutines.flow.first

suspend fun checkPromptEligibility(
    prefs: Preferences,
    db: AppDatabase,
): Boolean {
    // A stored purchase token marks a verified purchase.
    val promptModeShownPreviously = !prefs.store().getString("PURCHASE_TOKEN").first().isNullOrEmpty()
    // No stored app user counts as not gifted.
    val giftedPremium = getAppUser(prefs.store())?.isPremiumGifted ?: false
    return promptModeShownPreviously || giftedPremium || db.subscriptionQueries.hasActiveSubscription()
}
