/*
 * Shows an AdMob native ad inside Compose by hosting an inflated NativeAdView through AndroidView.
 * Render draws nothing until setFormat has stored a format. A large format pairs the large layout
 * with ContentAdViewBinder, and any other format pairs the small layout with
 * AppInstallAdViewBinder. The binder is kept in the view's tag so that the update pass can rebind
 * the latest ad and theme colours to the same view. Once a view exists, a LaunchedEffect gives the
 * reporter a factory that snapshots the view into an ImageItem carrying the ad's headline and
 * body.
 */
package ads2

import ads.AdRenderer
import logging.AdLogger
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.drawToBitmap
import app.broadcast.ImageItem
import app.compose.base.AppLocals
import app.navigation.ComponentSize
import app.platform.R
import app.platform.postTagOnce
import app.settings.getClock
import app.settings.randomAlphanumeric
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.toArgb

/**
 * Wraps a single NativeAd; viewId is taken once from getClock().nextInt() at construction and
 * given to every NativeAdView this renderer inflates.
 */
class AdmobAdRenderer(
    private val nativeAd: NativeAd,
    private val viewId: Int = getClock().nextInt()
) : AdRenderer {

    /**
     * Written only by setFormat; while it is null, Render returns without emitting anything.
     */
    private var loadedFormat: ComponentSize? = null
    val adSource: NativeAd = nativeAd

    @Composable
    override fun Render() {
        // Copied into a local so the null check smart-casts it and the value stays fixed for this
        // composition.
        val format = loadedFormat
        if (format == null) return
        WrapToReportableContent { reporter ->
            val artId = remember { randomAlphanumeric(12) }
            // rememberUpdatedState lets the long-lived AndroidView lambdas and the effect read the
            // newest theme, settings and ad without being recreated.
            val appColors by rememberUpdatedState(MaterialTheme.colorScheme)

            val adLoadingConfig by rememberUpdatedState(AppLocals.adLoadSettings.current)
            val ad by rememberUpdatedState(nativeAd)
            // Holds the inflated NativeAdView; both the factory and update write it, and it keys
            // the LaunchedEffect below.
            val adView = remember { mutableStateOf<View?>(null) }

            // Restarts whenever the hosted view or the ad changes; while no view exists, no
            // factory is registered with the reporter.
            LaunchedEffect(adView.value, ad) {
                adView.value?.let {
                    reporter.setFactory {
                        // The bitmap is drawn when the reporter invokes the factory, not when it
                        // is registered; core-ktx drawToBitmap throws if the view has not been
                        // laid out by then.
                        val image = it.drawToBitmap()
                        val title = ad.headline
                        val caption = ad.body
                        // Prefers the SDK response id; falls back to the remembered artId when
                        // responseInfo or its responseId is null.
                        val str = ad.responseInfo?.responseId ?: artId
                        ImageItem(str, image, title, caption)
                    }
                }
            }
            // The factory runs once, when the view is created; update runs after that and again
            // whenever state it reads changes.
            AndroidView(
                factory = { context ->
                    LinearLayout(context).apply {
                        id = getClock().nextInt()
                        // Full width with wrap-content height, so the inflated ad layout decides
                        // how tall the slot is.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        val inflater = LayoutInflater.from(context)

                        // Only LargeSized selects the large template; every other ComponentSize
                        // falls to the small one.
                        val (adTemplate, template) = when (format) {
                            is ComponentSize.LargeSized -> {
                                // attachToRoot is false so inflate returns the ad view itself,
                                // which is added below; the cast throws if the layout root is not
                                // a NativeAdView.
                                inflater.inflate(
                                    R.layout.admob_native_large, this, false
                                ) as NativeAdView to ContentAdViewBinder()
                            }

                            else -> {
                                inflater.inflate(
                                    R.layout.admob_native_small, this, false
                                ) as NativeAdView to AppInstallAdViewBinder()
                            }
                        }

                        val nativeAdView = adTemplate.apply {
                            // Storing the binder here lets update rebind without knowing which
                            // format was chosen.
                            tag = template
                            id = viewId
                        }


                        // The first bind uses the constructor's ad and the colours current at
                        // creation; later changes go through update.
                        template.bind(nativeAd, nativeAdView, appColors)

                        addView(nativeAdView)

                        // Publishing the view triggers the LaunchedEffect, which registers the
                        // snapshot factory.
                        adView.value = nativeAdView
                    }
                },
                update = { layout ->
                    val nads = layout.getChildAt(0)

                    if (nads is NativeAdView) {
                        // Child 0 is the NativeAdView added by the factory; if the tag is not a
                        // binder, no rebinding happens.
                        val template = nads.tag
                        if (template is AdViewBinder) {
                            template.bind(ad, nads, appColors)
                            // Reapplies headline, body and call-to-action colours after binding,
                            // so a theme change reaches an existing view.
                            applyTextColors(nads, appColors)
                            adView.value = nads
                            AdLogger.debug("MVI admob view update $ad title: ${ad.headline}")
                        }
                    }
                    if (adLoadingConfig.requestLayout) {
                        // Only when the current ad load settings ask for it, the container is
                        // passed to postTagOnce with 100L.
                        layout.postTagOnce(100L)
                    }

                }
            )
        }

    }

    override fun setFormat(format: ComponentSize) {
        // Must be called before Render, or Render emits nothing.
        loadedFormat = format
    }

    override fun onDestroy() {
        // Releases the wrapped ad through the SDK; pause and resume below are no-ops.
        nativeAd.destroy()
    }

    override fun pause() = Unit

    override fun resume() = Unit

    /**
     * Headline and body take onSurface and the button takes primary; views that were never
     * registered are null and skipped, and the casts expect the layout's TextView and Button
     * types.
     */
    private fun applyTextColors(
        nativeAdView: NativeAdView,
        appColors: ColorScheme
    ) {
        val primaryTextColor = appColors.onSurface
        val cta = appColors.primary
        val text = primaryTextColor.toArgb()
        val ctaColor = cta.toArgb()
        nativeAdView.headlineView?.let { (it as TextView).setTextColor(text) }
        nativeAdView.bodyView?.let { (it as TextView).setTextColor(text) }
        nativeAdView.callToActionView?.let { (it as Button).setTextColor(ctaColor) }
        (nativeAdView.callToActionView as Button?)?.gravity =
            Gravity.CENTER


    }

    /**
     * Fills a NativeAdView from a NativeAd using theme colours; an instance rides in the view tag
     * for later rebinds.
     */
    interface AdViewBinder {
        fun bind(nativeAd: NativeAd, nativeAdView: NativeAdView, settings: ColorScheme)
    }


    /**
     * Binds the large layout, which is the only one with a MediaView.
     */
    private class ContentAdViewBinder : AdViewBinder {
        override fun bind(
            nativeAd: NativeAd,
            nativeAdView: NativeAdView,
            appColors: ColorScheme
        ) {
            val backgroundColor = appColors.background.toArgb()
            val primaryTextColor = appColors.onSurface.toArgb()
            val cta = appColors.primary.toArgb()
            // Each lookup uses !!, so bind throws if the inflated layout lacks any of these ids.
            val mediaView = nativeAdView.findViewById<MediaView>(R.id.ad_media)!!
            val adAppIconView = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)!!
            val headlineTextView = nativeAdView.findViewById<TextView>(R.id.ad_headline)!!
            val ratingBar = nativeAdView.findViewById<RatingBar>(R.id.ad_stars)!!
            val badge = nativeAdView.findViewById<TextView>(R.id.ad_badge)!!
            val advertiserTextView = nativeAdView.findViewById<TextView>(R.id.ad_advertiser)!!
            val bodyTextView = nativeAdView.findViewById<TextView>(R.id.ad_body)!!
            val ctaButton = nativeAdView.findViewById<Button>(R.id.ad_call_to_action)!!
            val attributionViewSmall = nativeAdView.findViewById<View>(R.id.ad_attribution_small)!!

            headlineTextView.setTextColor(primaryTextColor)
            advertiserTextView.setTextColor(primaryTextColor)
            bodyTextView.setTextColor(primaryTextColor)
            ctaButton.setTextColor(cta)

            // Registering asset views with NativeAdView is how the SDK attributes clicks and
            // impressions to each asset.
            nativeAdView.callToActionView = ctaButton
            nativeAdView.headlineView = headlineTextView
            nativeAdView.mediaView = mediaView

            var adFirstLine = ""

            advertiserTextView.visibility = View.VISIBLE

            // A store ad shows the store name, and store!! expects isStoreAd to imply a non-null
            // store; otherwise the advertiser is shown if present.
            if (isStoreListing(nativeAd)) {
                nativeAdView.storeView = advertiserTextView
                adFirstLine = nativeAd.store!!
            } else {
                if (nativeAd.advertiser.isNullOrEmpty()) {
                    // A null or empty advertiser leaves the line blank and the advertiser view
                    // unregistered.
                    adFirstLine = ""
                } else {
                    nativeAdView.advertiserView = advertiserTextView
                    adFirstLine = nativeAd.advertiser!!
                }
            }

            headlineTextView.text = nativeAd.headline
            ctaButton.text = nativeAd.callToAction
            ctaButton.gravity = Gravity.CENTER

            // Set the secondary view to be the star rating if available.
            if (nativeAd.starRating != null && nativeAd.starRating != null
                && nativeAd.starRating!! > 0
            ) {
                // A rating above zero replaces the text line, so starRating 4.5 shows the bar at
                // 4.5f and hides the text, while null or 0.0 shows the store or advertiser text
                // and hides the bar.
                advertiserTextView.visibility = View.GONE
                ratingBar.visibility = View.VISIBLE
                ratingBar.rating = nativeAd.starRating!!.toFloat()
                nativeAdView.starRatingView = ratingBar
            } else {
                advertiserTextView.text = adFirstLine
                advertiserTextView.visibility = View.VISIBLE
                ratingBar.visibility = View.GONE
            }

            // Each let block ends in Unit, which is non-null, so the elvis chain stops at the
            // first branch that runs: a ready drawable, otherwise a Coil load of the uri with a
            // circle crop, otherwise a hidden icon.
            val icon = nativeAd.icon
            icon?.drawable?.let {
                adAppIconView.visibility = View.VISIBLE
                adAppIconView.setImageDrawable(it)
                nativeAdView.iconView = adAppIconView
            } ?: nativeAd.icon?.uri?.let {
                adAppIconView.context.imageLoader.enqueue(
                    ImageRequest.Builder(adAppIconView.context).apply { transformations(CircleCropTransformation()) }
                        .data(it).target(adAppIconView).build()
                )
                nativeAdView.iconView = adAppIconView
            } ?: apply {

                // Reached only when there is no icon, or the icon has neither a drawable nor a
                // uri.
                adAppIconView.visibility = View.GONE
            }
            bodyTextView.text = nativeAd.body
            nativeAdView.bodyView = bodyTextView
            // Called after every asset view is registered, so the SDK sees the complete set when
            // it binds the ad.
            nativeAdView.setNativeAd(nativeAd)
        }

        /**
         * Delegates the store test to NativeAdUtils.isStoreAd.
         */
        fun isStoreListing(nativeAd: NativeAd) = with(NativeAdUtils) { isStoreAd(nativeAd) }
    }


    /**
     * Binds the small layout; it follows the same steps as the large binder but has no media view.
     */
    private class AppInstallAdViewBinder : AdViewBinder {
        override fun bind(
            nativeAd: NativeAd,
            nativeAdView: NativeAdView,
            appColors: ColorScheme
        ) {
            val backgroundColor = appColors.background.toArgb()
            val primaryTextColor = appColors.onSurface.toArgb()
            val cta = appColors.primary.toArgb()
            val adAppIconView = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)!!
            val headlineTextView = nativeAdView.findViewById<TextView>(R.id.ad_headline)!!
            val badge = nativeAdView.findViewById<TextView>(R.id.ad_badge)!!
            val ratingBar = nativeAdView.findViewById<RatingBar>(R.id.ad_stars)!!
            val advertiserTextView = nativeAdView.findViewById<TextView>(R.id.ad_advertiser)!!
            val bodyTextView = nativeAdView.findViewById<TextView>(R.id.ad_body)!!
            val ctaButton = nativeAdView.findViewById<Button>(R.id.ad_call_to_action)!!
            val attributionViewSmall = nativeAdView.findViewById<View>(R.id.ad_attribution_small)!!
            headlineTextView.setTextColor(primaryTextColor)
            advertiserTextView.setTextColor(primaryTextColor)
            bodyTextView.setTextColor(primaryTextColor)
            ctaButton.setTextColor(cta)
            nativeAdView.callToActionView = ctaButton
            nativeAdView.headlineView = headlineTextView
            // The icon view is registered before it is known whether an icon exists, so it stays
            // registered even when the fallback hides it.
            nativeAdView.iconView = adAppIconView
            var adFirstLine = ""
            advertiserTextView.visibility = View.VISIBLE

            if (isStoreListing(nativeAd)) {
                nativeAdView.storeView = advertiserTextView
                adFirstLine = nativeAd.store!!
            } else {
                if (nativeAd.advertiser.isNullOrEmpty()) {
                    adFirstLine = ""
                } else {
                    nativeAdView.advertiserView = advertiserTextView
                    adFirstLine = nativeAd.advertiser!!
                }
            }


            headlineTextView.text = nativeAd.headline
            ctaButton.text = nativeAd.callToAction
            ctaButton.gravity = Gravity.CENTER

            // Set the secondary view to be the star rating if available.
            if (nativeAd.starRating != null && nativeAd.starRating != null
                && nativeAd.starRating!! > 0
            ) {
                advertiserTextView.visibility = View.GONE
                ratingBar.visibility = View.VISIBLE
                ratingBar.rating = nativeAd.starRating!!.toFloat()
                nativeAdView.starRatingView = ratingBar
            } else {
                advertiserTextView.text = adFirstLine
                advertiserTextView.visibility = View.VISIBLE
                ratingBar.visibility = View.GONE
            }

            // The same three-way icon fallback as the large binder: drawable, then the uri through
            // Coil, then hidden.
            nativeAd.icon?.drawable?.let {
                adAppIconView.visibility = View.VISIBLE
                adAppIconView.setImageDrawable(it)
                nativeAdView.iconView = adAppIconView

            } ?: nativeAd.icon?.uri?.let {
                adAppIconView.context.imageLoader.enqueue(
                    ImageRequest.Builder(adAppIconView.context).apply { transformations(CircleCropTransformation()) }
                        .data(it).target(adAppIconView).build()
                )
                nativeAdView.iconView = adAppIconView
            } ?: apply {
                adAppIconView.visibility = View.GONE
            }

            bodyTextView.text = nativeAd.body
            nativeAdView.bodyView = bodyTextView
            nativeAdView.setNativeAd(nativeAd)
        }

        /**
         * The same store test as the large binder, through NativeAdUtils.isStoreAd.
         */
        fun isStoreListing(nativeAd: NativeAd) = with(NativeAdUtils) { isStoreAd(nativeAd) }
    }
}
