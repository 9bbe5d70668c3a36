/*
 * Checks that launching MainActivity with a link opens the qibla compass only when the link's host
 * is the app's own. The test first signs up through ApiClient and stores the returned tokens in
 * Preferences, so the launches start signed in. It then compares the screen texts of a launch with
 * a foreign host against those of a launch with the app's host, using the compass title from
 * resources.
 */
package alredor

import alredor.api.main.auth.DeviceData
import alredor.api.main.auth.SignUpRequest
import alredor.api.main.auth.UserData
import alredor.core.Language
import alredor.core.defaultUserSettings
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth.signUp
import app.measure.ApiClient
import app.platform.R
import app.prefs.Preferences
import app.prefs.saveTokens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.AppRunner
import start.awaitTexts
import start.launch
import start.screenTexts

/** MainActivity.parseDeepLink: a link of the app's host opens its screen, another host is ignored. */
@RunWith(AppRunner::class)
class DeepLinkTest {
    @Test
    fun aDeepLinkOpensItsScreenAndAnotherHostIsIgnored() {
        // Signs up at the stand-in and keeps the tokens, as a finished sign-in leaves them.
        runBlocking {
            val koin = GlobalContext.get()
            val tokens = koin.get<ApiClient>().signUp(
                SignUpRequest(
                    UserData(null, "+998900000001", "user2", "User Two", "ext-2", Language("uz"), "UZ", defaultUserSettings()),
                    DeviceData("device-2", "Robolectric", "Android", "test"),
                )
            ).result
            // Both calls run inside runBlocking, so the tokens are stored before any activity is
            // launched below.
            koin.get<Preferences>().store().saveTokens(refreshToken = tokens.refreshToken, accessToken = tokens.accessToken)
        }
        val qibla = ApplicationProvider.getApplicationContext<Context>().getString(R.string.qiblaCompassTitle)
        // Read once right after launch, without waiting: the foreign host must not have put the
        // compass title on the first screen.
        assertFalse(qibla in screenTexts(launch("https://other.example/qibla").get()))
        // Here the test waits until the title shows, since the app's own host is expected to open
        // the compass.
        assertTrue(qibla in awaitTexts(launch("https://deeplinks.example/qibla").get()) { qibla in it })
    }
}
