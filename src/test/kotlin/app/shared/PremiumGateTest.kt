/*
 * Checks checkPromptEligibility against fresh preferences and the default database: it starts
 * false, turns true while a purchase token is stored and false once the token is cleared, stays
 * false with a subscription row whose times ended ten days ago, and turns true with one running 29
 * days past now.
 */
package app.shared

import alredor.core.ObjectId
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.db.createDefaultDatabase
import app.prefs.Preferences
import app.prefs.setPurchaseToken
import app.settings.AppContext
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.days

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumGateTest {
    @Test
    fun premiumOnlyWithAnUnexpiredSubscriptionOrAStoredPurchase() = runBlocking {
        // Set up first, ahead of the Preferences and database built on the next lines.
        AppContext.initialize(ApplicationProvider.getApplicationContext<Application>(), replace = true)
        val preferences = Preferences()
        val database = createDefaultDatabase()
        val user = ObjectId("65a1b2c3d4e5f6a7b8c9d0e1")
        val now = Clock.System.now()
        assertFalse(checkPromptEligibility(preferences, database))

        preferences.store().setPurchaseToken("verified-token")
        assertTrue("a stored purchase token counts", checkPromptEligibility(preferences, database))
        // Clearing the token with null must bring the check back to false, so the subscription
        // cases below start with no stored purchase.
        preferences.store().setPurchaseToken(null)
        assertFalse(checkPromptEligibility(preferences, database))

        database.subscriptionQueries.insertOrReplaceSubscription(user, "order-1", now - 40.days, "token-1", now - 10.days, now - 40.days, null)
        assertFalse("an expired subscription grants nothing", checkPromptEligibility(preferences, database))

        // The expired row is still stored, so the true that follows comes from this row, which
        // runs to now + 29 days.
        database.subscriptionQueries.insertOrReplaceSubscription(user, "order-2", now - 1.days, "token-2", now + 29.days, now - 1.days, null)
        assertTrue(checkPromptEligibility(preferences, database))
    }
}
