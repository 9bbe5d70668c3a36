/*
 * Fills a prayer widget layout: it draws the scaled logo, applies pixel text sizes, and writes up
 * to five item times converted to the given time zone. For an Interval item it also starts the
 * chronometer and renders a progress ring into a bitmap. All inputs are fixed at construction, and
 * invoking the binder applies them to whichever PrayerWidgetLayout it is given.
 */
package billing

import android.graphics.Bitmap
import android.os.SystemClock
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.prayer.Interval
import app.prayer.WidgetItem
import app.settings.formatTime
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import alredor.shared.weidgetstate.ColorfulRingProgressView
import app.platform.R

internal class ClockLayoutBinder(
    private val largeSize: Float,
    private val smallSize: Float,
    private val extraSize: Float,
    private val items: List<WidgetItem>,
    private val logoSize: Int,
    private val config: TimeZone,
    private val now: Instant,
    private val dark: Boolean,
    private val ringSize: Int,
) : (PrayerWidgetLayout) -> Unit {
    override fun invoke(layout: PrayerWidgetLayout) {
        // When the logo drawable cannot be loaded, the image view is left as it was; otherwise it
        // gets a logoSize by logoSize bitmap scaled with filtering.
        val drawable = ContextCompat.getDrawable(layout.context, R.drawable.logo)

        if (drawable != null) {
            val bitmap = Bitmap.createScaledBitmap(toBitmap(drawable), logoSize, logoSize, true)
            layout.imageLogo.setImageBitmap(bitmap)
        }

        // Sizes are raw pixels, so callers must convert from dp or sp themselves; only the fifth
        // time slot uses extraSize.
        layout.appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize)
        layout.txtCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize)
        layout.txtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize)
        layout.txtHijriDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize)
        layout.txtTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize)
        layout.txtTime2.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize)
        layout.txtTime3.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize)
        layout.txtTime4.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize)
        layout.txtTime5.setTextSize(TypedValue.COMPLEX_UNIT_PX, extraSize)
        layout.chronometer.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize)

        // Declared outside the loop and reassigned inside the lambda, so Kotlin cannot smart-cast
        // it, which is why the non-null assertion is used below.
        var textView: TextView?

        items.forEachIndexed { index, widgetItem ->
            textView = when (index) {
                0 -> layout.txtTime1
                1 -> layout.txtTime2
                2 -> layout.txtTime3
                3 -> layout.txtTime4
                4 -> layout.txtTime5
                else -> null
            }

            if (textView != null) {
                val time = widgetItem.content.toLocalDateTime(config).formatTime()

                // Slots three and five show the time above the name, while the other slots show
                // the name above the time.
                textView!!.text = if (textView === layout.txtTime3 || textView === layout.txtTime5) {
                    "$time\n${widgetItem.name}"
                } else {
                    "${widgetItem.name}\n$time"
                }

                // If several of the first five items are Interval, each one overwrites the
                // chronometer and the ring, so the last one's values remain.
                if (widgetItem is Interval) {
                    val eta = widgetItem.content - now
                    // Offsetting elapsed realtime by the time left until content places the
                    // chronometer base at that instant; content 90 seconds after now gives base =
                    // elapsedRealtime + 90000.
                    val base = SystemClock.elapsedRealtime() + eta.inWholeMilliseconds
                    layout.chronometer.base = base
                    layout.chronometer.format = widgetItem.format
                    layout.chronometer.start()

                    // Part of the interval that is still left, measured from the current moment
                    val duration =
                        if (widgetItem.content < widgetItem.eta) {
                            val total = widgetItem.eta - widgetItem.content
                            (widgetItem.eta - Clock.System.now()) / total
                        } else {
                            val total = widgetItem.content - widgetItem.eta
                            (widgetItem.content - Clock.System.now()) / total
                        }
                    val percent = (duration * 100).toFloat()
                    val ringProgressView = ColorfulRingProgressView(layout.context).apply {
                        setBgColor(
                            ContextCompat.getColor(
                                layout.context,
                                if (dark) R.color.ring_background_dark else R.color.ring_background_light,
                            ),
                        )
                        setFgColorStart(ContextCompat.getColor(layout.context, R.color.ring_progress_start))
                        setFgColorEnd(ContextCompat.getColor(layout.context, R.color.ring_progress_end))
                        // Stroke is 7 percent of the ring side, for example 14 px for a 200 px
                        // ring.
                        setStrokeWidth(ringSize * 0.07f)
                        setPercent(percent)
                        // The ring view is never attached, so it is measured and laid out by hand
                        // to give viewToBitmap its bounds.
                        measure(ringSize, ringSize)
                        layout(0, 0, ringSize, ringSize)
                    }

                    val bitmap = viewToBitmap(ringProgressView)

                    layout.ringProgress.setImageBitmap(bitmap)
                }
            }
        }
    }
}
