package app.questionlist

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.screenTexts

/**
 * The questions of the stand-in are listed; a like on one reaches the stand-in and shows on the
 * next load; an opened question's "similar questions" search lists only the questions that match it.
 */
@RunWith(AppRunner::class)
class QuestionsTest {
    @Test
    fun questionsAreListedLikedOpenedAndSearched() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val list = launch("https://deeplinks.example/questions").get()
        val texts = awaitTexts(list) { texts -> shows(texts, "Ro'zadorning tish yuvishi") && "Reactions 40" in texts }
        assertTrue(texts.toString(), shows(texts, "Ro'zadorning tish yuvishi") && shows(texts, "Safardagi namoz") && "Reactions 40" in texts)
        // The card's last line is the cleric's name as the label of the answer.
        assertTrue(texts.toString(), texts.any { "Shayx Abdulloh: Yutib yubormaslik" in it })
        assertTrue(click(list, "Reactions 40"))
        await { "Reactions 41" in screenTexts(list) }
        val relisted = awaitTexts(launch("https://deeplinks.example/questions").get()) { "Reactions 41" in it }
        assertTrue(relisted.toString(), "Reactions 41" in relisted)

        val question = launch("https://deeplinks.example/question/65c10f00a1b2c3d4e5f60104").get()
        val asked = awaitTexts(question) { texts -> texts.any { "Ro'za tutgan kishi tish pastasi bilan tish yuvsa bo'ladimi?" in it } }
        assertTrue(asked.toString(), asked.any { "Ro'za tutgan kishi tish pastasi bilan tish yuvsa bo'ladimi?" in it })
        assertTrue(click(question, "Search similar questions"))
        val found = awaitTexts(question) { shows(it, "Ro'zadorning tish yuvishi") }
        assertTrue(found.toString(), shows(found, "Ro'zadorning tish yuvishi"))
        assertFalse(found.toString(), shows(found, "Safardagi namoz"))
    }

    /** A question card's texts are merged into one label that starts with its title. */
    private fun shows(texts: List<String>, title: String) = texts.any { it.startsWith(title) }
}
