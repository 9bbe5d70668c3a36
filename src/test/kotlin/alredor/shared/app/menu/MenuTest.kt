package alredor.shared.app.menu

import alredor.core.UserPlace
import org.junit.Assert.assertTrue
import alredor.shared.app.prayertimes.signedInWithPlace
import org.junit.Test
import org.junit.runner.RunWith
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
        signedInWithPlace(UserPlace("TashkentUzbekistan", "Tashkent", "Uzbekistan", "UZ", "Tashkent", 41.3111, 69.2797, 18000, "UZBEKISTAN"), "Asia/Tashkent")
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
