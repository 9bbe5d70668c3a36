package app.premium

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import playhost.PlayStoreBilling
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.settle
import start.standInRecords

/** The premium link lists the Play Store's offers of the subscription; buying one ends unpaid and premium stays off. */
@RunWith(AppRunner::class)
class PremiumTest {
    @Test
    fun theOffersAreListedAndABuyEndsUnpaid() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/premium").get()
        // Each offer is a card: its name, then its price per period.
        val monthly = "Premium UZS 15,000 / 1 month"
        val texts = awaitTexts(activity) { monthly in it }
        assertTrue(texts.toString(), monthly in texts && "Premium UZS 150,000 / 1 year" in texts)

        assertTrue(click(activity, monthly))
        assertTrue(await { PlayStoreBilling.buys().isNotEmpty() })
        settle()
        // The Play Store refused the buy (USER_CANCELED): nothing was verified at the backend, and premium is off.
        assertEquals(listOf("pro"), PlayStoreBilling.buys())
        assertTrue(standInRecords<Any>("purchases").isEmpty())
        val koin = GlobalContext.get()
        runBlocking { assertFalse(app.shared.checkPromptEligibility(koin.get(), koin.get())) }
    }
}
