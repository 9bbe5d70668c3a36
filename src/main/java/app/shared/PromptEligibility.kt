package app.shared

import app.db.AppDatabase
import db.isStaleRecord
import app.prefs.Preferences
import prefs.currentUser
import prefs.wasPromptShown

suspend fun checkPromptEligibility(
    prefs: Preferences,
    db: AppDatabase,
): Boolean {
    val promptModeShownPreviously = prefs.store.wasPromptShown()
    // No current user counts as not gifted.
    val giftedPremium = prefs.store.currentUser()?.isPremiumGifted ?: false
    // True if any one of the three holds.
    return promptModeShownPreviously || giftedPremium || isStaleRecord(db.record)
}
