package app.premium

import alredor.api.main.auth.DeviceData
import alredor.api.main.auth.SignUpRequest
import alredor.api.main.auth.UserData
import alredor.core.Language
import alredor.core.UserPlace
import alredor.core.defaultUserSettings
import app.auth.signUp
import app.measure.ApiClient
import app.prefs.Preferences
import app.prefs.getAppUser
import app.prefs.setAppUser
import app.prefs.saveTokens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.AppRunner
import start.launch
import start.screenTexts
import start.settle

/** The premium screen from a gift link: the gift is checked at the stand-in, and premium stays off without a verified purchase. */
@RunWith(AppRunner::class)
class PremiumTest {
    @Test
    fun anUnknownGiftLeavesPremiumOff() {
        runBlocking {
            val koin = GlobalContext.get()
            val tokens = koin.get<ApiClient>().signUp(SignUpRequest(
                UserData(null, "+998900000031", "user31", "User 31", "ext-31", Language("uz"), "UZ", defaultUserSettings()),
                DeviceData("device-31", "Robolectric", "Android", "test"))).result
            koin.get<Preferences>().store().saveTokens(refreshToken = tokens.refreshToken, accessToken = tokens.accessToken)
        }
        launch(null) // the first start syncs the account and seeds the bundled data
        runBlocking { // the place the onboarding saves when the user picks Tashkent
            val store = GlobalContext.get().get<Preferences>().store()
            store.setAppUser(getAppUser(store)!!.copy(places = listOf(UserPlace("TashkentUzbekistan", "Tashkent", "Uzbekistan", "UZ", "Tashkent", 41.3111, 69.2797, 18000, "UZBEKISTAN"))))
        }
        // A gift token the stand-in never issued: it answers no, and the device's billing client is unavailable.
        val activity = launch("https://deeplinks.example/premium_gift/GIFT-NOT-ISSUED").get()
        settle(30) // the splash hands over to the app
        assertTrue("Premium" in screenTexts(activity))
        val koin = GlobalContext.get()
        runBlocking { assertFalse(getAppUser(koin.get<Preferences>().store())!!.isPremiumGifted) }
        // The app's premium check: no stored purchase and no verified subscription.
        runBlocking { assertFalse(app.shared.checkPromptEligibility(koin.get(), koin.get())) }
    }
}
