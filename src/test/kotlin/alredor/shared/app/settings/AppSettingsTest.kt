/*
 * Measures the times screen under the default theme and text zoom, changes both in the app
 * settings, and measures a newly launched times screen again. The first screen's tab label height
 * and status bar appearance are the baseline; the checks only hold on a screen launched after the
 * change.
 */
package alredor.shared.app.settings

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import android.app.Activity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.WindowCompat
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
import start.semanticsNodes

/** A dark theme and a larger text zoom chosen in the app settings take effect on the next screen. */
@RunWith(AppRunner::class)
class AppSettingsTest {
    @Test
    fun darkThemeAndLargerTextReachTheNextScreen() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val times = launch("https://deeplinks.example/times").get()
        awaitTexts(times) { texts -> texts.any { it.startsWith("Fajr ") } }
        // Height of the node showing "Prayer times", which grows with the text zoom.
        val tabHeight = node(times, "Prayer times").boundsInRoot.height
        assertTrue(lightStatusBar(times))

        val settings = launch("https://deeplinks.example/settings").get()
        awaitTexts(settings) { "Theme System default" in it }
        assertTrue(await { click(settings, "Theme System default"); "Dark" in screenTexts(settings) })
        assertTrue(click(settings, "Dark"))
        assertTrue(await { "Theme Dark" in screenTexts(settings) })

        // The text zoom row is near the end of the list; its sheet has a zoom-out and a zoom-in button beside the zoom.
        val list = semanticsNodes(settings).first { SemanticsActions.ScrollToIndex in it.config }
        // Scrolls the lazy list straight to the item keyed "text_zoom", since its row may not be
        // composed until it is in view.
        list.config[SemanticsActions.ScrollToIndex].action!!(list.config[SemanticsProperties.IndexForKey]("text_zoom"))
        assertTrue(await { click(settings, "Text size Default"); "Default" in screenTexts(settings) })
        // Of the buttons beside the "Default" zoom text, the rightmost is taken as the zoom-in
        // one.
        node(settings, "Default").parent!!.children.filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
            .maxBy { it.boundsInRoot.left }.config[SemanticsActions.OnClick].action!!()
        assertTrue(await { "Text size Larger (1.1×)" in screenTexts(settings) })

        val next = launch("https://deeplinks.example/times").get()
        awaitTexts(next) { texts -> texts.any { it.startsWith("Fajr ") } }
        // False now: the dark theme no longer sets dark status bar icons.
        assertFalse(lightStatusBar(next))
        // A 1.1× zoom on a 40 px label gives about 44 px, above the 42 px threshold that 1.05×
        // sets.
        assertTrue(node(next, "Prayer times").boundsInRoot.height > tabHeight * 1.05f)
    }

    private fun node(activity: Activity, text: String): SemanticsNode =
        semanticsNodes(activity).first { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == text }

    /** Dark status bar icons, as a light theme sets them. */
    private fun lightStatusBar(activity: Activity) =
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars
}
