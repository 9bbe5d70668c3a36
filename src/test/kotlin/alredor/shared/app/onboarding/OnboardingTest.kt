package alredor.shared.app.onboarding

import alredor.api.main.auth.TelegramSignUpRequest
import alredor.core.defaultUserSettings
import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth.signUpWithTelegram
import app.measure.ApiClient
import app.platform.R
import app.prefs.Preferences
import app.prefs.getAppUser
import app.settings.Languages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.offMain
import start.screenTexts

/**
 * A new account (signed in through the Telegram link "reg/<code>") goes through the setup:
 * an offline city as its place, then the prayer method, alerts and Quran steps, and lands in the
 * app; the place is stored with the user.
 */
@RunWith(AppRunner::class)
class OnboardingTest {
    @Test
    fun theSetupStoresThePlaceAndLandsInTheApp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = setupFromTelegramLink()
        // The place step's second button lists the offline cities.
        assertTrue(await { click(activity, context.getString(R.string.outlinedButtonTwoText)) })
        assertTrue(await { click(activity, "Uzbekistan Tashkent") })
        // Each step goes on with its setup button (the Quran step's skips the choice), once the step has slid in alone
        // (the one before it has left).
        val next = context.getString(R.string.setupButtonText)
        val skip = context.getString(R.string.setupButtonLabel)
        for ((step, setup) in listOf("Your location" to next, "Musulmon olami ligasi ALL" to next, "Fajr" to next, "Tajvidli mushaf (Madina)" to skip)) {
            val texts = awaitTexts(activity) { step in it && it.count { text -> text == setup } == 1 }
            assertTrue(texts.toString(), step in texts && click(activity, setup))
        }
        val place = { offMain { getAppUser(GlobalContext.get().get<Preferences>().store()) }?.places?.firstOrNull()?.name }
        assertTrue(screenTexts(activity).toString(), await { "Menu" in screenTexts(activity) })
        assertEquals("Tashkent", place())
    }
}

/** A new account signed in through the Telegram link "reg/<code>", at the setup once its language is chosen. */
fun setupFromTelegramLink(): Activity {
    val context = ApplicationProvider.getApplicationContext<Context>()
    // The code the Telegram bot sends back for this device's sign-up.
    val code = offMain {
        GlobalContext.get().get<ApiClient>().signUpWithTelegram(
            TelegramSignUpRequest(Languages.uzbekCode, defaultUserSettings(), "fcm-1", "device-1", "Robolectric", "Android", "test")
        ).result
    }
    val activity = launch("https://deeplinks.example/reg/$code").get()
    assertTrue(await { click(activity, context.getString(R.string.uzbekDescription)) })
    return activity
}
