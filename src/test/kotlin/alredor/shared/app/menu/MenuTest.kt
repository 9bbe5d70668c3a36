package alredor.shared.app.menu

import org.junit.Assert.assertTrue
import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch

/** The app menu from the bottom bar: its entries, and one of them opens its screen inside the menu. */
@RunWith(AppRunner::class)
class MenuTest {
    @Test
    fun theBottomBarOpensTheMenuAndAnEntryOpensTheDuaBook() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch(null).get()
        assertTrue(await { click(activity, "Menu") })
        // The entries' labels (res/values/strings.xml): prayer book, dua book, ...; the window shows the first seven.
        val entries = listOf("Prayer book", "Duas", "Dhikr counter")
        val menu = awaitTexts(activity) { it.containsAll(entries) }
        assertTrue(menu.toString(), menu.containsAll(entries))
        assertTrue(click(activity, "Duas"))
        val duas = listOf("Tong duolari", "Kechki duolar", "Safar duolari")
        assertTrue(awaitTexts(activity) { it.containsAll(duas) }.containsAll(duas))
    }
}
