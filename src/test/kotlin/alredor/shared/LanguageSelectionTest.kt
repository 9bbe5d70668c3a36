package alredor.shared

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.platform.R
import app.settings.AppContext
import app.settings.LanguageMapper
import app.settings.Languages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.click
import start.launch
import start.screenTexts
import java.util.Locale

/**
 * The default language follows the country of the IP geo-location (the stand-in answers
 * Uzbekistan); choosing another applies it app-wide and moves on to the login.
 */
@RunWith(AppRunner::class)
class LanguageSelectionTest {
    @Test
    fun theIpCountryGivesTheDefaultAndAChoiceIsApplied() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = launch(null).get()
        val title = context.getString(R.string.languageSelectionTitle)
        // The app's locale tag for a language comes from LanguageMapper (Uzbek is kept under ru-RU).
        val uzbek = LanguageMapper.toLocaleTag(Languages.uzbekCode.name)
        await { title in screenTexts(activity) && Locale.getDefault().toLanguageTag() == uzbek }
        assertEquals(uzbek, Locale.getDefault().toLanguageTag())

        assertTrue(click(activity, context.getString(R.string.russianDescription)))
        val russian = LanguageMapper.toLocaleTag(Languages.russianCode.name)
        await { Locale.getDefault().toLanguageTag() == russian && "Login" in screenTexts(activity) }
        assertEquals(russian, Locale.getDefault().toLanguageTag())
        assertEquals(russian, AppContext.context.resources.configuration.locales[0].toLanguageTag())
        assertTrue(screenTexts(activity).toString(), "Login" in screenTexts(activity))
    }
}
