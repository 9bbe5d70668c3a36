package app.dashboard

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import start.AppRunner
import start.await
import start.launch
import kotlin.math.roundToInt

/**
 * The dashboard's dial draws the day's times, and in the hour before the next one its minutes left. The
 * place lies where Dhuhr (about solar noon) falls about half an hour from now, in a zone whose noon is near now. The
 * dial draws on a canvas: the texts drawn into one (with Android's own graphics, as the start command's PNG) are read.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardDialTest {
    @Test
    fun theDialCountsDownTheMinutesBeforeThePrayer() {
        val nowHours = System.currentTimeMillis() % 86_400_000 / 3_600_000.0
        // Solar noon at longitude L is 12 h - L/15 h UTC (within the equation of time's quarter hour).
        val longitude = (12 - (nowHours + 0.5)) * 15
        val offsetHours = (12 - nowHours).roundToInt()
        val place = tashkent.copy(uniqueId = "NoonPlace", longitude = longitude, gmtOffset = offsetHours * 3600)
        signedInWithPlace(place, String.format("GMT%+03d:00", offsetHours))
        val activity = launch(null).get()
        val countdown = Regex("(\\d+) min left")
        val minutesLeft = {
            val view = activity.window.decorView
            val texts = mutableListOf<String>()
            val canvas = object : Canvas(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)) {
                override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                    texts += text
                    super.drawText(text, x, y, paint)
                }
            }
            view.draw(canvas)
            texts.firstNotNullOfOrNull { countdown.matchEntire(it) }?.groupValues?.get(1)?.toInt()
        }
        assertTrue(await { minutesLeft() != null })
        val minutes = minutesLeft()!!
        assertTrue("$minutes min left", minutes in 10..55)
    }
}
