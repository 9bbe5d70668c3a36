package app.premium

import app.prefs.Preferences
import app.prefs.getAppUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.AppRunner
import start.awaitTexts
import start.launch

/** The premium screen from a gift link: the gift is checked at the stand-in, and premium stays off without a verified purchase. */
@RunWith(AppRunner::class)
class PremiumGiftTest {
    @Test
    fun anUnknownGiftLeavesPremiumOff() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        // A gift token the stand-in never issued: it answers no, and the Play Store stand-in sells nothing.
        val activity = launch("https://deeplinks.example/premium_gift/GIFT-NOT-ISSUED").get()
        assertTrue("Premium" in awaitTexts(activity) { "Premium" in it })
        val koin = GlobalContext.get()
        runBlocking { assertFalse(getAppUser(koin.get<Preferences>().store())!!.isPremiumGifted) }
        // The app's premium check: no stored purchase and no verified subscription.
        runBlocking { assertFalse(app.shared.checkPromptEligibility(koin.get(), koin.get())) }
    }
}
