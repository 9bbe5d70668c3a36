package alredor.shared.setup

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.platform.R
import app.prefs.Preferences
import app.prefs.getAccessToken
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertFalse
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
 * Phone sign-in. The country code comes from the IP country (Uzbekistan, +998); a test number named with its
 * code in the auth stand-in's settings (as the real SDK's test numbers are) is verified, the stand-in server's tokens
 * are saved, and the new account goes on to the setup.
 */
@RunWith(AppRunner::class)
class PhoneSignInTest {
    @Test
    fun aVerifiedPhoneNumberSignsUpAndGoesOnToTheSetup() {
        FirebaseAuth.getInstance().firebaseAuthSettings.setAutoRetrievedSmsCodeForPhoneNumber("+998901234567", "123456")
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A phone's screen is in touch mode: focus stays where the finger put it (in the host's default keyboard mode,
        // focus leaving the disabled number field would land on the country field and open its picker).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val activity = launch(null).get()
        assertTrue(await { click(activity, context.getString(R.string.uzbekDescription)) })
        assertTrue(await { click(activity, "Fourth") }) // the phone sign-in
        awaitTexts(activity) { "Send code" in it }
        assertTrue(typeInto(activity, "Phone number", "901234567"))
        // One tap once the number is valid (the button is enabled): it sends the number for verification.
        assertTrue(await { !sendDisabled(activity) })
        assertTrue(click(activity, "Send code"))

        val setup = awaitTexts(activity) { "Your location" in it }
        assertTrue(setup.toString(), "Your location" in setup)
        assertFalse(offMain { GlobalContext.get().get<Preferences>().store().getAccessToken().first() }.isNullOrEmpty())
    }
}
