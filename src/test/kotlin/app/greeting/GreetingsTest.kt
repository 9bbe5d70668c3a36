package app.greeting

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.awaitTexts
import start.click
import start.launch
import start.semanticsNodes

/**
 * Greeting cards from their deep link: the stand-in's photos (one for premium users, locked), and a
 * free one opens the editor with the stand-in's cover texts and extra texts in the user's language,
 * each once: asking for more pages brings no repeats.
 */
@RunWith(AppRunner::class)
class GreetingsTest {
    @Test
    fun aFreePhotoOpensTheEditorWithTheTexts() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/greetings").get()
        openFreeGreetingPhoto(activity)
        // Each list's loader row asks for the page after the texts it holds; the stand-in has no more, so the loader goes.
        val loading = { semanticsNodes(activity).any { SemanticsProperties.ProgressBarRangeInfo in it.config } }

        val cover = awaitTexts(activity) { "Ramazon muborak!" in it && !loading() }
        assertTrue(cover.toString(), "Ramazon muborak!" in cover && "Hayitingiz muborak bo'lsin!" in cover)
        assertEquals(cover.toString(), 1, cover.count { it == "Ramazon muborak!" })
        assertTrue(click(activity, "Message"))
        val extra = { texts: List<String> -> texts.any { it.startsWith("Alloh ro'za") } }
        assertEquals(1, awaitTexts(activity) { extra(it) && !loading() }.count { it.startsWith("Alloh ro'za") })
    }
}
