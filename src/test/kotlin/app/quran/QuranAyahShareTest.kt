package app.quran

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.AppRunner
import start.await
import start.semanticsNodes
import java.io.File

/**
 * The share button of the reader's first ayah hands a picture of the ayah, saved in the app's files, to the
 * share sheet.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuranAyahShareTest {
    @Test
    fun anAyahIsSharedAsAnImage() {
        val activity = openQuranReader("Arabcha matn")

        // The first ayah row; its button is the share button.
        assertTrue(await { semanticsNodes(activity).any { SemanticsActions.OnLongClick in it.config } })
        val row = semanticsNodes(activity).first { SemanticsActions.OnLongClick in it.config }
        row.children.first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.config[SemanticsActions.OnClick].action!!()

        assertTrue(await { shadowOf(activity).peekNextStartedActivity() != null })
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("image/*", shared.type)
        val image = shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("alredor.FileProvider", image.authority)
        // The provider's "files" path is the app's files folder.
        val file = File(activity.filesDir, image.pathSegments.drop(1).joinToString("/"))
        assertTrue(image.toString(), file.name.endsWith(".png") && file.length() > 0)
    }
}
