package app.quran

import alredor.shared.quran.AndroidQuranMediaService
import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import start.screenTexts
import start.semanticsNodes
import start.settle
import java.time.Duration

/**
 * The reader's play button plays its first surah from the first ayah in the media service, which streams the
 * stand-in's recitation cut at the reciter's ayah timings; the playing ayah the reader shows moves on to the second.
 */
@RunWith(AppRunner::class)
class QuranPlaybackTest {
    @Test
    fun playingMovesOnToTheNextAyah() {
        val activity = openQuranReader()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric records started services without running them: the service gets each start intent, as Android hands it on.
        val service = Robolectric.buildService(AndroidQuranMediaService::class.java).create().get()
        var startId = 0
        fun deliver() {
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: break
                if (intent.component?.className == AndroidQuranMediaService::class.java.name) service.onStartCommand(intent, 0, ++startId)
            }
        }
        deliver()
        // The player bar's first button, in the reciter's row, is play.
        val nodes = semanticsNodes(activity)
        val reciter = nodes.first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Mishary Rashid Alafasy" }.boundsInRoot
        nodes.first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.boundsInRoot.center.y in reciter.top..reciter.bottom + 24f }
            .config[SemanticsActions.OnClick].action!!()

        val end = System.currentTimeMillis() + 60_000
        val seen = mutableListOf<String>()
        while (System.currentTimeMillis() < end && "Al-Fatiha, ayah 2" !in seen) {
            deliver()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            settle(1)
            screenTexts(activity).filter { it.startsWith("Al-Fatiha, ayah") }.forEach { if (seen.lastOrNull() != it) seen += it }
        }
        assertTrue(seen.toString(), seen.take(2) == listOf("Al-Fatiha, ayah 1", "Al-Fatiha, ayah 2"))
    }
}
