package app.greeting

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import org.junit.Assert.assertTrue
import start.awaitTexts
import start.semanticsNodes

/** From the greeting cards' grid (the stand-in's photos, a premium one locked), opens the editor on the newest free photo, first below the top bar. */
fun openFreeGreetingPhoto(activity: Activity) {
    assertTrue("🔒" in awaitTexts(activity) { "🔒" in it })
    semanticsNodes(activity).filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.top > 64f }
        .minBy { it.boundsInRoot.top + it.boundsInRoot.left / 1000f }.config[SemanticsActions.OnClick].action!!()
}
