package alredor.shared.app.prayertimes

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.getOrNull
import app.settings.getSoundsDir
import java.io.File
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

/**
 * An adhan that is not yet on the device is downloaded from the stand-in in a prayer's sound
 * choice, picked for that prayer's alert, set as the prayer's alarm sound, and still shown after a restart.
 */
@RunWith(AppRunner::class)
class AlertSettingsTest {
    @Test
    fun downloadedSoundStaysChosenAfterRestart() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val alerts = openAlerts()
        val fajr = awaitTexts(alerts) { texts -> texts.any { it.startsWith("Fajr") } }.first { it.startsWith("Fajr") }
        assertTrue(await { click(alerts, fajr); "Azon (Madina)" in screenTexts(alerts) })
        // Not on the device yet: the row offers only its download button, and picking it needs the file.
        assertTrue(clickButtonBeside(alerts, "Azon (Madina)"))
        assertTrue(await { click(alerts, "Azon (Madina)") })
        assertTrue(await { "Fajr Azon (Madina)" in screenTexts(alerts) })
        assertTrue(await { File(getSoundsDir(), "Fajr").exists() })

        alerts.finish()
        val again = openAlerts()
        assertTrue(awaitTexts(again) { "Fajr Azon (Madina)" in it }.toString(), "Fajr Azon (Madina)" in screenTexts(again))
    }

    private fun openAlerts(): Activity {
        val settings = launch("https://deeplinks.example/times/settings").get()
        awaitTexts(settings) { "Prayer alerts" in it }
        assertTrue(click(settings, "Prayer alerts"))
        assertTrue(await { "Alert settings" in screenTexts(settings) })
        return settings
    }

    /** Taps the button in the row that shows [text]. */
    private fun clickButtonBeside(activity: Activity, text: String): Boolean {
        val nodes = semanticsNodes(activity)
        var row: SemanticsNode? = nodes.firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (row != null) {
            val button = descendants(row).firstOrNull { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
            if (button != null) return button.config[SemanticsActions.OnClick].action!!()
            row = row.parent
        }
        return false
    }

    private fun descendants(node: SemanticsNode): List<SemanticsNode> = node.children.flatMap { listOf(it) + descendants(it) }
}
