package alredor

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.platform.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.launch
import start.awaitTexts
import start.screenTexts

/** The app as Android starts it: MTApp and the initializers from the manifest, then MainActivity. */
@RunWith(AppRunner::class)
class StartTest {
    @Test
    fun freshStartGoesThroughTheSplashToTheLanguageChoice() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = launch(null).get()
        val title = context.getString(R.string.languageSelectionTitle)
        // The splash stays until the start-up sync and seeding have run.
        assertTrue(awaitTexts(activity) { title in it }.toString(), title in screenTexts(activity))
    }
}
