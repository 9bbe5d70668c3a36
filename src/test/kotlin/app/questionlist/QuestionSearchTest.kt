package app.questionlist

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import android.app.Activity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.clickButtonIn
import start.launch
import start.screenTexts
import start.semanticsNodes
import start.settle

/**
 * The questions list's search bar: a submitted query lists the stand-in's matching questions and is kept in
 * the history, which the opened bar lists; a history row searches again, its delete button removes it, and the bar's
 * back button leaves the list.
 */
@RunWith(AppRunner::class)
class QuestionSearchTest {
    @Test
    fun aQueryIsSearchedKeptSearchedAgainFromTheHistoryAndDeleted() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val list = launch("https://deeplinks.example/questions").get()
        assertTrue(shows(awaitTexts(list) { shows(it, "Safardagi namoz") }, "Safardagi namoz"))

        search(list, "tish")
        val found = awaitTexts(list) { shows(it, "Ro'zadorning tish yuvishi") && !shows(it, "Safardagi namoz") }
        assertTrue(found.toString(), shows(found, "Ro'zadorning tish yuvishi") && !shows(found, "Safardagi namoz"))
        search(list, "safar")
        assertTrue(await { shows(screenTexts(list), "Safardagi namoz") && !shows(screenTexts(list), "Ro'zadorning tish yuvishi") })

        // The opened bar lists both queries; the older one searches again.
        open(list)
        val history = awaitTexts(list) { "tish" in it }
        assertTrue(history.toString(), "tish" in history)
        assertTrue(click(list, "tish"))
        val again = awaitTexts(list) { shows(it, "Ro'zadorning tish yuvishi") && !shows(it, "Safardagi namoz") }
        assertTrue(again.toString(), shows(again, "Ro'zadorning tish yuvishi") && !shows(again, "Safardagi namoz"))

        // The field now holds "tish", so the only "safar" is the history row: its delete button removes it.
        open(list)
        assertTrue(await { "safar" in screenTexts(list) })
        assertTrue(clickButtonIn(list, "safar"))
        val kept = awaitTexts(list) { "safar" !in it }
        assertFalse(kept.toString(), "safar" in kept)
        assertTrue(kept.toString(), "tish" in kept)

        // The bar's back button (its left-most icon button) leaves the list.
        val field = semanticsNodes(list).first { it.config.getOrNull(SemanticsProperties.EditableText) != null }.boundsInRoot
        semanticsNodes(list).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.boundsInRoot.center.y in field.top..field.bottom }
            .minBy { it.boundsInRoot.left }.config[SemanticsActions.OnClick].action!!()
        val left = awaitTexts(list) { texts -> texts.none { it.startsWith("Ro'zadorning tish yuvishi") } }
        assertFalse(left.toString(), shows(left, "Ro'zadorning tish yuvishi"))
    }

    /** Types [query] into the search field and presses the keyboard's search key. */
    private fun search(activity: Activity, query: String) {
        val field = semanticsNodes(activity).first { it.config.getOrNull(SemanticsProperties.EditableText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(query))
        settle()
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        settle()
    }

    /** Taps the search field, which opens the bar with its history. */
    private fun open(activity: Activity) {
        semanticsNodes(activity).first { it.config.getOrNull(SemanticsProperties.EditableText) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** A question card's texts are merged into one label that starts with its title. */
    private fun shows(texts: List<String>, title: String) = texts.any { it.startsWith(title) }
}
