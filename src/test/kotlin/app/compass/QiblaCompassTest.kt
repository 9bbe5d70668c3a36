package app.compass

import alredor.core.UserPlace
import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Vibrator
import app.prefs.Preferences
import app.prefs.getAppUser
import app.prefs.setAppUser
import app.settings.bearingBetween
import app.settings.createLocation
import app.settings.getMagneticDeclination
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowVibrator
import start.AppRunner
import start.await
import start.awaitTexts
import start.launch
import start.offMain
import start.settle
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/** The Qibla screen shows, for each place, the great-circle bearing from it to the Kaaba, and tells when the phone faces it. */
@RunWith(AppRunner::class)
class QiblaCompassTest {
    @Test
    fun theCompassShowsTheBearingToTheKaabaFromEachPlace() {
        // The phone's orientation sensor (with a gyroscope) gives the compass its heading.
        val orientation = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(SensorManager::class.java))
        val orientationSensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        orientation.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        orientation.addSensor(orientationSensor)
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

        // South of the Kaaba the qibla lies just west of north: a phone turned just east of north (half a degree past
        // it, across 0) faces it, and the compass vibrates as it does on facing the qibla.
        val south = tashkent.copy(uniqueId = "Equator", name = "Equator", city = "Equator", latitude = 0.0, longitude = 39.9)
        offMain { store.setAppUser(user.copy(places = listOf(south))) }
        awaitTexts(launch("https://deeplinks.example/qibla").get()) { texts -> texts.any { "from Equator" in it } }
        val here = createLocation("test", south.latitude, south.longitude, System.currentTimeMillis())
        val qibla = (here.bearingBetween(LocationProvider.DEFAULT.meccaLocation) + 360) % 360
        // Turned away first (south), so the next reading is a change.
        fun turnTo(heading: Float) = orientation.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientationSensor, floatArrayOf(heading, 0f, 0f)).build())
        turnTo(180f)
        settle()
        ShadowVibrator.reset()
        turnTo((qibla + 0.5f - here.getMagneticDeclination() + 360) % 360)
        val vibrator = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(Vibrator::class.java))
        assertTrue("qibla $qibla", await { vibrator.milliseconds > 0 })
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
