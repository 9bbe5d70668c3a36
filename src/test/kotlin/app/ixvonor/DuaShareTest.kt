/*
 * Opens the dua book by deep link and enters the "Tong duolari" section. It then opens the dua
 * starting with "Uyg‘onganda", taps the top bar's share button and checks that the shared text
 * holds the dua's words.
 */
package app.ixvonor

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.semanticsNodes
import start.topBarButtons

/** An open dua is shared from its top bar's share button, with its text. */
@RunWith(AppRunner::class)
class DuaShareTest {
    @Test
    fun anOpenDuaIsShared() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/dua_book").get()
        // The click is retried inside await until the section title is on screen and can be
        // clicked.
        assertTrue(await { click(activity, "Tong duolari") })
        // The node is looked up anew on each call, matching a row whose texts, joined with spaces,
        // start with the dua's opening words.
        val dua = { semanticsNodes(activity).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ").startsWith("Uyg‘onganda") } }
        awaitTexts(activity) { dua() != null }
        dua()!!.config[SemanticsActions.OnClick].action!!()
        awaitTexts(activity) { texts -> texts.any { "Alhamdu lillahillazi" in it } }

        // The share button is the bar's right-most icon button.
        topBarButtons(activity).maxBy { it.boundsInRoot.left }.config[SemanticsActions.OnClick].action!!()
        assertTrue(await { shadowOf(activity).peekNextStartedActivity() != null })
        // The started activity wraps the share intent in its EXTRA_INTENT, and that inner intent
        // carries the text.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Alhamdu lillahillazi"))
    }
}
