package app.quran

import alredor.shared.quran.AndroidQuranMediaService
import android.app.Application
import android.content.res.Configuration
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.media3.exoplayer.ExoPlayer
import org.junit.Assert.assertEquals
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
import kotlin.math.abs

/**
 * The text reader's play button plays its first surah from the first ayah in the media service, which streams the
 * stand-in's recitation cut at the reciter's ayah timings; the playing ayah the reader shows moves on to the second.
 * Turned sideways, the reader's speed button sets the player's speed.
 */
@RunWith(AppRunner::class)
class QuranPlaybackTest {
    @Test
    fun playingMovesOnToTheNextAyah() {
        val activity = openQuranReader("Arabcha matn")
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

        // Turned sideways, the reader's rail shows the playing ayah over pause, speed and repeat: speed turns the
        // service's player to 1.25x.
        activity.window.decorView.dispatchConfigurationChanged(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        settle()
        val rail = semanticsNodes(activity).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString().orEmpty().startsWith("Al-Fatiha, ayah") }.boundsInRoot
        semanticsNodes(activity).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.boundsInRoot.top >= rail.bottom && abs(it.boundsInRoot.center.x - rail.center.x) < 24f }
            .sortedBy { it.boundsInRoot.top }[1].config[SemanticsActions.OnClick].action!!()
        settle(1)
        deliver()
        val player = AndroidQuranMediaService::class.java.getDeclaredField("player").apply { isAccessible = true }.get(service) as ExoPlayer
        assertEquals(1.25f, player.playbackParameters.speed)
    }
}
