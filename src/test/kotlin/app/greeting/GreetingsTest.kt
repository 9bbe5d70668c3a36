package app.greeting

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.awaitTexts
import start.click
import start.launch

/**
 * Greeting cards from their deep link: the stand-in's photos (one for premium users, locked), and a
 * free one opens the editor with the stand-in's cover texts and extra texts in the user's language.
 */
@RunWith(AppRunner::class)
class GreetingsTest {
    @Test
    fun aFreePhotoOpensTheEditorWithTheTexts() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/greetings").get()
        openFreeGreetingPhoto(activity)

        val cover = awaitTexts(activity) { "Ramazon muborak!" in it }
        assertTrue(cover.toString(), "Ramazon muborak!" in cover && "Hayitingiz muborak bo'lsin!" in cover)
        assertTrue(click(activity, "Message"))
        val extra = { texts: List<String> -> texts.any { it.startsWith("Alloh ro'za") } }
        assertTrue(extra(awaitTexts(activity, extra)))
    }
}
