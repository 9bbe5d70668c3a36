package billing

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.broadcast.R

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
        // This must run before the lookups, because findViewById only searches this view's
        // children.
        addView(view)

        // Bind views by id from the inflated layout
        imageLogo = findViewById(R.id.imageLogo)
        appName = findViewById(R.id.appName)
        txtTotal = findViewById(R.id.txtTotal)
        txtDigit = findViewById(R.id.txtDigit)
    }
}
