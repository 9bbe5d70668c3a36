package billing

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.platform.R

internal class BrandHeaderView(
    context: Context,
    withBanner: Boolean
) : FrameLayout(context, null, 0, 0) {
    internal var imageLogo: ImageView
    internal var appName: TextView
    internal var txtTotal: TextView
    internal var txtDigit: TextView

    init {
        // Both layouts must contain all four ids looked up below.
        val layoutId = if (withBanner) {
            R.layout.brand_header_with_banner
        } else {
            R.layout.brand_header
        }
        val view = LayoutInflater.from(context).inflate(layoutId, this, false)
        // This must run before the lookups, because requireViewById only searches this view's
        // children.
        addView(view)

        // Bind views by id from the inflated layout
        imageLogo = requireViewById<ImageView>(R.id.imageLogo)
        appName = requireViewById<TextView>(R.id.appName)
        txtTotal = requireViewById<TextView>(R.id.txtTotal)
        txtDigit = requireViewById<TextView>(R.id.txtDigit)
    }
}
