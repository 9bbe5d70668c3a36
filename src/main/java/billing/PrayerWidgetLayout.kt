/*
 * Builds a view holder for a prayer-times display. The constructor inflates either a compact or a
 * full layout into this frame and caches twelve child views in fields that callers then fill. The
 * compact flag only picks the layout resource, so both layouts must define every id looked up in
 * init.
 */
package billing

import android.content.Context
import android.view.LayoutInflater
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.platform.R

class PrayerWidgetLayout(context: Context, compact: Boolean) : FrameLayout(context, null, 0, 0) {

    internal var imageLogo: ImageView
    internal var appName: TextView
    internal var txtCity: TextView
    internal var txtDate: TextView
    internal var txtHijriDate: TextView
    internal var ringProgress: ImageView
    internal var txtTime1: TextView
    internal var txtTime2: TextView
    internal var txtTime3: TextView
    internal var txtTime4: TextView
    internal var txtTime5: TextView
    internal var chronometer: Chronometer

    init {
        // Inflating with attachToRoot false and then calling addView makes the inflated root this
        // frame's only child, while still using this frame to build its layout params.
        addView(
            LayoutInflater.from(context)
                .inflate(if (compact) R.layout.prayer_widget_compact else R.layout.prayer_widget, this, false)
        )

        // requireViewById throws instead of returning null, so an id missing from the chosen
        // layout fails during construction rather than on first use.
        imageLogo = requireViewById<ImageView>(R.id.image_logo)
        appName = requireViewById<TextView>(R.id.app_name)

        txtCity = requireViewById<TextView>(R.id.txt_city)
        txtDate = requireViewById<TextView>(R.id.txt_date)
        txtHijriDate = requireViewById<TextView>(R.id.txt_hijri_date)

        ringProgress = requireViewById<ImageView>(R.id.ring_progress)

        txtTime1 = requireViewById<TextView>(R.id.txt_time1)
        txtTime2 = requireViewById<TextView>(R.id.txt_time2)
        txtTime3 = requireViewById<TextView>(R.id.txt_time3)
        txtTime4 = requireViewById<TextView>(R.id.txt_time4)
        txtTime5 = requireViewById<TextView>(R.id.txt_time5)

        chronometer = requireViewById<Chronometer>(R.id.chronometer)
    }
}
