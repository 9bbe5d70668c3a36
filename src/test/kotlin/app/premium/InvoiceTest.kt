package app.premium

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import playhost.PlayStoreBilling
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.settle
import start.standInRecords

/** An ad invoice link shows the stand-in's invoice with its photo ad; paying for it at the Play Store ends unpaid. */
@RunWith(AppRunner::class)
class InvoiceTest {
    @Test
    fun theInvoiceShowsAndABuyEndsUnpaid() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/invoice/65e30000c1d2e3f4a5b60001").get()
        val ad = "Ramazon chegirmasi: barcha diniy kitoblarga 20%."
        val texts = awaitTexts(activity) { "Lenta reklamasi, 7 kun" in it && ad in it }
        assertTrue(texts.toString(), "INV-2024-000153" in texts && ad in texts)
        assertTrue(texts.toString(), texts.any { it.startsWith("149") && it.endsWith(" UZS") })

        assertTrue(click(activity, "Pay"))
        assertTrue(await { PlayStoreBilling.buys().isNotEmpty() })
        settle()
        // The Play Store refused the buy (USER_CANCELED), so nothing was posted to ads/purchase.
        assertEquals(listOf("ad_week"), PlayStoreBilling.buys())
        assertTrue(standInRecords<Any>("adPurchases").isEmpty())
    }
}
