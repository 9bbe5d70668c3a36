package dua

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import android.app.Activity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.awaitTexts
import start.launch
import start.screenTexts
import start.settle
import start.semanticsNodes

/** The dua book from its deep link: the bundled categories, then a search that finds and one that finds nothing. */
@RunWith(AppRunner::class)
class DuaBookTest {
    @Test
    fun searchFindsADuaByItsTitleAndNothingForAnUnknownWord() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/dua_book").get()
        val categories = listOf("Tong duolari", "Kechki duolar", "Safar duolari")
        assertTrue(awaitTexts(activity) { it.containsAll(categories) }.containsAll(categories))

        // The search button of the top bar (an icon without a label), then the query typed into its field.
        semanticsNodes(activity).last { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.boundsInRoot.top < 300f }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        search(activity, "uxlash")
        // A result row merges title and body.
        assertTrue(awaitTexts(activity) { texts -> texts.any { it.startsWith("Uxlashdan oldin") } }.any { it.startsWith("Uxlashdan oldin") })
        assertFalse(screenTexts(activity).any { it.startsWith("Uyg‘onganda") })
        search(activity, "qwerty")
        val found = { texts: List<String> -> texts.filter { it.startsWith("U") || it.startsWith("Safar") } }
        assertEquals(emptyList<String>(), found(awaitTexts(activity) { found(it).isEmpty() }))
    }

    private fun search(activity: Activity, query: String) {
        val field = semanticsNodes(activity).first { it.config.getOrNull(SemanticsProperties.EditableText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(query))
        settle()
        field.config[SemanticsActions.OnImeAction].action!!.invoke() // the keyboard's search key
        settle()
    }
}
