package alredor.shared.app.menu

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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.AppRunner
import start.click
import start.launch
import start.screenTexts
import start.settle

/** The app menu from the bottom bar: its entries, and one of them opens its screen inside the menu. */
@RunWith(AppRunner::class)
class MenuTest {
    @Test
    fun theBottomBarOpensTheMenuAndAnEntryOpensTheDuaBook() {
        runBlocking {
            val koin = GlobalContext.get()
            val tokens = koin.get<ApiClient>().signUp(SignUpRequest(
                UserData(null, "+998900000038", "user38", "User 38", "ext-38", Language("uz"), "UZ", defaultUserSettings()),
                DeviceData("device-38", "Robolectric", "Android", "test"))).result
            koin.get<Preferences>().store().saveTokens(refreshToken = tokens.refreshToken, accessToken = tokens.accessToken)
        }
        launch(null) // the first start syncs the account and seeds the bundled data
        runBlocking { // the place the onboarding saves when the user picks Tashkent
            val store = GlobalContext.get().get<Preferences>().store()
            store.setAppUser(getAppUser(store)!!.copy(places = listOf(UserPlace("TashkentUzbekistan", "Tashkent", "Uzbekistan", "UZ", "Tashkent", 41.3111, 69.2797, 18000, "UZBEKISTAN"))))
        }
        val activity = launch(null).get()
        assertTrue(click(activity, "App menu"))
        settle()
        // The entries' labels (res/values/strings.xml): prayer book, dua book, ... Hijri calendar, settings.
        assertTrue(screenTexts(activity).containsAll(listOf("First entry", "Second entry", "Eighth entry", "Ninth entry")))
        assertTrue(click(activity, "Second entry"))
        settle()
        assertTrue(screenTexts(activity).containsAll(listOf("Tong duolari", "Kechki duolar", "Safar duolari")))
    }
}
