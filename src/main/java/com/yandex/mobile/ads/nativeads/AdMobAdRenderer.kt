/*
 * Binds an AdMob NativeAd into a view layout described by a NativeAdViewBinder. render builds a
 * fresh NativeAdView, points its asset slots at the binder's existing views, and wraps a new AdMob
 * MediaView inside the binder's media view. It then lets the corrector adjust views using the
 * mediation data parser, binds the ad and applies the post-bind corrector. clean reverses this on
 * the same binder by cleaning its ad view and unwrapping the media view.
 */
package com.yandex.mobile.ads.nativeads

import android.content.Context
import android.view.View
import com.google.android.gms.ads.nativead.MediaView as AdMobMediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.yandex.mobile.ads.mediation.base.AdMobMediationDataParser
import com.yandex.mobile.ads.mediation.nativeads.AdMobPostBindViewCorrector
import com.yandex.mobile.ads.mediation.nativeads.AdMobViewCorrector
import com.yandex.mobile.ads.mediation.nativeads.wrapper.AdMobMediaViewWrapper

class AdMobAdRenderer(
    private val nativeAd: NativeAd,
    private val mediationDataParser: AdMobMediationDataParser
) {

    private val adMobViewCorrector = AdMobViewCorrector()
    private val adMobPostBindViewCorrector = AdMobPostBindViewCorrector()
    private val mediaViewWrapper = AdMobMediaViewWrapper()

    /**
     * The NativeAdView is built from the binder root's context and only receives references to
     * views the binder already holds; this method adds it to no parent.
     */
    private fun createNativeAdView(viewBinder: NativeAdViewBinder): NativeAdView =
        NativeAdView(viewBinder.nativeAdView.context).apply {
            bodyView = viewBinder.bodyView
            callToActionView = viewBinder.callToActionView
            headlineView = viewBinder.titleView
            iconView = viewBinder.iconView
            priceView = viewBinder.priceView
            starRatingView = viewBinder.ratingView
            setDomainView(viewBinder.domainView)
        }

    // Store ads show the domain as the store, all others as the advertiser.
    private fun NativeAdView.setDomainView(domainView: View) {
        val store = nativeAd.store
        if (store != null) {
            storeView = domainView
        } else {
            advertiserView = domainView
        }
    }

    private fun unwrapAdMobMediaViewFromYandexMediaView(viewBinder: NativeAdViewBinder) {
        viewBinder.mediaView?.let { mediaView -> mediaViewWrapper.unwrapAdMobMediaView(mediaView) }
    }

    private fun wrapAdMobMediaViewWithYandexMediaView(
        context: Context,
        viewBinder: NativeAdViewBinder,
        nativeAdView: NativeAdView
    ) {
        // With no media view in the binder, no AdMob MediaView is created and the ad view's
        // mediaView stays unset.
        viewBinder.mediaView?.let { mediaView ->
            val adMobMediaView = AdMobMediaView(context)
            mediaViewWrapper.wrapAdMobMediaView(nativeAd, adMobMediaView, mediaView)
            nativeAdView.mediaView = adMobMediaView
        }
    }

    /**
     * Meant to pair with render on the same binder, since it unwraps the media view that render
     * wrapped.
     */
    fun clean(viewBinder: NativeAdViewBinder) {
        adMobViewCorrector.cleanAdView(viewBinder.nativeAdView)
        unwrapAdMobMediaViewFromYandexMediaView(viewBinder)
    }

    fun render(viewBinder: NativeAdViewBinder) {
        val yandexAdView = viewBinder.nativeAdView
        val context = yandexAdView.context

        val nativeAdView = createNativeAdView(viewBinder)

        // Wrapping and correction run before setNativeAd, so the media view and slot assignments
        // are in place when the ad is bound; the post-bind corrector runs only after binding.
        wrapAdMobMediaViewWithYandexMediaView(context, viewBinder, nativeAdView)
        adMobViewCorrector.correctAdView(yandexAdView, nativeAdView, mediationDataParser)

        nativeAdView.setNativeAd(nativeAd)
        adMobPostBindViewCorrector.correctAdView(nativeAdView)
    }
}
