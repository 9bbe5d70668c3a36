package alredor.shared.app.onboarding

import alredor.shared.app.prayertimes.tashkent
import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.compose.base.formatCoordinate
import app.platform.R
import app.prefs.Preferences
import app.prefs.getAppUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import playhost.FusedLocationHost
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.offMain
import start.screenTexts
import start.semanticsNodes
import start.settle

/**
 * In a new account's setup, the place step's location detection gets the device's position
 * from Play services' location service (the host allows the location permission) and its city from the
 * geocoder, shows them, and the setup goes on with that place.
 */
@RunWith(AppRunner::class)
class DetectLocationTest {
    @Test
    fun theSetupsDetectionGivesTheNamedCity() {
        // The device stands in central Tashkent, away from the point of the IP estimate the step shows first.
        System.setProperty(FusedLocationHost.POSITION, "${tashkent.latitude},${tashkent.longitude}")
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = setupFromTelegramLink()
        // With the IP estimate shown, detection is its "current location" link.
        val link = context.getString(R.string.currentLocation)
        assertTrue(screenTexts(activity).toString(), await { link in screenTexts(activity) })
        tapStart(activity, link)
        val coordinates = formatCoordinate(tashkent.latitude) + ", " + formatCoordinate(tashkent.longitude)
        val texts = awaitTexts(activity) { coordinates in it && link !in it }
        assertTrue(texts.toString(), "Tashkent, Uzbekistan" in texts && coordinates in texts && link !in texts)

        val setup = context.getString(R.string.setupButtonText)
        for (step in listOf("Your location", "Musulmon olami ligasi ALL")) {
            val shown = awaitTexts(activity) { step in it && it.count { text -> text == setup } == 1 }
            assertTrue(shown.toString(), step in shown && click(activity, setup))
        }
        val store = GlobalContext.get().get<Preferences>().store()
        val place = { offMain { getAppUser(store) }?.places?.firstOrNull() }
        assertTrue(await { place()?.latitude == tashkent.latitude })
        assertEquals(listOf("Tashkent", "UZ", tashkent.longitude), place()!!.let { listOf(it.name, it.countryCode, it.longitude) })
    }

    /**
     * Taps the start of the node showing [text], as a finger would: a linked text has no click action. Robolectric
     * lays text out without glyph widths, so only a text's first pixels map to its first characters.
     */
    private fun tapStart(activity: Activity, text: String) {
        val bounds = semanticsNodes(activity).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { t -> t.text } == text }.boundsInWindow
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, bounds.left + 1, bounds.center.y, 0))
            settle(1)
        }
    }
}
