package alredor.shared.app.menu

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import android.content.Context
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import app.platform.R
import app.prefs.Preferences
import app.prefs.isNewsOpenedFromMainMenu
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

/** The hint over the app menu shows on each start until the menu has been opened once. */
@RunWith(AppRunner::class)
class MenuHintTest {
    @Test
    fun theHintStopsOnceTheMenuWasOpened() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val hint = ApplicationProvider.getApplicationContext<Context>().getString(R.string.appMenuHintTitle)
        val first = launch(null).get()
        assertTrue(awaitTexts(first) { hint in it }.toString(), hint in awaitTexts(first) { hint in it })
        assertTrue(click(first, "Menu"))
        assertTrue(await { offMain { GlobalContext.get().get<Preferences>().store().isNewsOpenedFromMainMenu() } })
        first.finish()

        // The start reads the stored flag two seconds in; the hint stays away after that.
        val again = launch(null).get()
        val started = SystemClock.uptimeMillis()
        val texts = awaitTexts(again) { "Menu" in it && SystemClock.uptimeMillis() > started + 3_000 }
        assertFalse(texts.toString(), hint in texts)
    }
}
