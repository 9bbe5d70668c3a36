package app.content

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.awaitTexts
import start.click
import start.launch

/** Video lessons from their deep link: the list for the user's language, and a lesson's parts with their length. */
@RunWith(AppRunner::class)
class LessonsTest {
    @Test
    fun aLessonOpensItsParts() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/lessons").get()
        // Lessons for the user's language (uz) from the bundled list.
        val lessons = awaitTexts(activity) { "Tahorat olish" in it }
        assertTrue(lessons.toString(), "Tahorat olish" in lessons)
        assertFalse(lessons.toString(), "Намоз ўқиш" in lessons)
        assertTrue(click(activity, "Tahorat olish"))
        // Each part's row reads its title and length.
        val parts = listOf("Tahorat farzlari 04:12", "Tahorat sunnatlari 05:03")
        val shown = awaitTexts(activity) { it.containsAll(parts) }
        assertTrue(shown.toString(), shown.containsAll(parts))
    }
}
