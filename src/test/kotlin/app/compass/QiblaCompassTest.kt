package app.compass

import alredor.core.UserPlace
import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import app.prefs.Preferences
import app.prefs.getAppUser
import app.prefs.setAppUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.AppRunner
import start.awaitTexts
import start.launch
import start.offMain
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/** The Qibla screen shows, for each place, the great-circle bearing from it to the Kaaba. */
@RunWith(AppRunner::class)
class QiblaCompassTest {
    @Test
    fun theCompassShowsTheBearingToTheKaabaFromEachPlace() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val store = GlobalContext.get().get<Preferences>().store()
        val user = checkNotNull(runBlocking { getAppUser(store) })
        val places = listOf(
            tashkent,
            tashkent.copy(uniqueId = "NukusUzbekistan", name = "Nukus", city = "Nukus", latitude = 42.46, longitude = 59.6),
        )
        for (place in places) {
            offMain { store.setAppUser(user.copy(places = listOf(place))) }
            val title = Regex("Qibla (\\d+)° from ${place.city}")
            val texts = awaitTexts(launch("https://deeplinks.example/qibla").get()) { texts -> texts.any { title.containsMatchIn(it) } }
            val shown = texts.firstNotNullOfOrNull { title.find(it) }?.groupValues?.get(1)?.toInt()
            // The title rounds to whole degrees: it lies within a degree of the great-circle bearing.
            assertTrue(texts.toString(), shown != null && abs(shown - greatCircleBearing(place)) < 1.0)
        }
    }

    /** The initial great-circle bearing from [place] to the Kaaba (21.4225 N, 39.8262 E), in [0, 360). */
    private fun greatCircleBearing(place: UserPlace): Double {
        val f1 = Math.toRadians(place.latitude)
        val f2 = Math.toRadians(21.4225)
        val dl = Math.toRadians(39.8262 - place.longitude)
        val theta = atan2(sin(dl) * cos(f2), cos(f1) * sin(f2) - sin(f1) * cos(f2) * cos(dl))
        return (Math.toDegrees(theta) + 360) % 360
    }
}
