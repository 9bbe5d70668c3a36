package app.greeting

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.screenTexts
import start.semanticsNodes
import start.topBarButtons

/**
 * In the greeting editor a cover text tapped is placed on the photo, made bold and red in the
 * style and colour sections, and the share button hands the card's image to the share sheet.
 */
@RunWith(AppRunner::class)
class GreetingCardTest {
    private val cover = "Ramazon muborak!"

    @Test
    fun aTextPlacedStyledAndTheCardShared() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/greetings").get()
        openFreeGreetingPhoto(activity)
        awaitTexts(activity) { cover in it }
        assertTrue(click(activity, cover))
        // Placed: on the photo as well as in the list.
        assertTrue(await { screenTexts(activity).count { it == cover } == 2 })

        // Each section shows once the looper has run after its tab's click.
        assertTrue(click(activity, "Style"))
        assertTrue(await { clickDescribed(activity, "Bold") })
        assertTrue(await { placed(activity).fontWeight == FontWeight.Bold })

        assertTrue(click(activity, "Color"))
        assertTrue(await { click(activity, "Pick a colour") })
        assertTrue(await { clickDescribed(activity, "#e53935") })
        assertTrue(await { click(activity, "Apply") })
        assertTrue(await { placed(activity).color == Color(0xFFE53935) })
        assertEquals(FontWeight.Bold, placed(activity).fontWeight)

        // The top bar's share button is its right-most icon button.
        topBarButtons(activity).maxBy { it.boundsInRoot.left }.config[SemanticsActions.OnClick].action!!()
        assertTrue(await { shadowOf(activity).peekNextStartedActivity() != null })
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("image/png", shared.type)
        val uri = shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The file provider's "files" path is the app's files folder.
        assertEquals("alredor.FileProvider", uri.authority)
        val image = BitmapFactory.decodeFile(File(activity.filesDir, uri.path!!.removePrefix("/files/")).path)
        assertTrue("${image.width}x${image.height}", image.width > 0 && image.height > 0)
    }

    /** The style the text placed on the photo is drawn in (the photo is above the lists of texts). */
    private fun placed(activity: Activity): TextStyle {
        val node = semanticsNodes(activity)
            .filter { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { text -> text.text } == cover }
            .minBy { it.boundsInRoot.top }
        val layouts = mutableListOf<TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.single().layoutInput.style
    }

    /** Clicks the first clickable node described as [description] (an icon button, a colour); whether there was one. */
    private fun clickDescribed(activity: Activity, description: String): Boolean =
        semanticsNodes(activity)
            .firstOrNull { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
            ?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: false
}
