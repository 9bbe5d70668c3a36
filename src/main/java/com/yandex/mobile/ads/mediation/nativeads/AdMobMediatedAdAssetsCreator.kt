/*
 * Copies the fields of a loaded native ad into a MediatedNativeAdAssets. Text fields are converted
 * with toString and stay null when absent. Images, media and rating go through helpers that return
 * null when the source data is incomplete, so a missing asset is simply left unset on the builder.
 */
package com.yandex.mobile.ads.mediation.nativeads

import com.google.android.gms.ads.nativead.a_2

internal class AdMobMediatedAdAssetsCreator {

    fun createMediatedNativeAdAssets(nativeAd: a_2): MediatedNativeAdAssets {
        return MediatedNativeAdAssets.Builder()
            .setBody(nativeAd.body?.toString())
            .setCallToAction(nativeAd.callToAction?.toString())
            .setDomain(getDomain(nativeAd)?.toString())
            .setIcon(getIcon(nativeAd.icon))
            .setImage(getImage(nativeAd.images))
            .setMedia(getMedia(nativeAd))
            .setPrice(nativeAd.price?.toString())
            .setRating(getStarRating(nativeAd))
            .setTitle(nativeAd.headline?.toString())
            .build()
    }

    private fun getDomain(nativeAd: a_2): String? {
        // The store takes precedence, and the advertiser is used only when the store is null.
        return nativeAd.store ?: nativeAd.advertiser
    }

    private fun getIcon(icon: a_2.b_2?): MediatedNativeAdImage? {
        return icon?.let(::getNativeAdImage)
    }

    private fun getImage(images: List<a_2.b_2>?): MediatedNativeAdImage? {
        // Only the first image is kept, and an empty or null list yields no image.
        return images?.firstOrNull()?.let(::getNativeAdImage)
    }

    private fun getMedia(nativeAd: a_2): MediatedNativeAdMedia? {
        val mediaContent = nativeAd.mediaContent
        // Media is reported only when content exists and its a() check holds. Only the aspect
        // ratio is passed on.
        return if (mediaContent != null && mediaContent.a()) {
            val aspectRatio = mediaContent.aspectRatio
            return MediatedNativeAdMedia.Builder(aspectRatio).build()
        } else {
            null
        }
    }

    private fun getNativeAdImage(image: a_2.b_2): MediatedNativeAdImage? {
        val url = image.uri?.toString()
        val drawable = image.drawable
        // Both a drawable and a non-empty URI string are required, because the builder takes the
        // URL while the width and height come from the drawable's intrinsic size.
        return if (drawable != null && !url.isNullOrEmpty()) {
            MediatedNativeAdImage.Builder(url)
                .setWidth(drawable.intrinsicWidth)
                .setHeight(drawable.intrinsicHeight)
                .setDrawable(drawable)
                .build()
        } else {
            null
        }
    }

    private fun getStarRating(nativeAd: a_2): String? {
        // A rating of exactly 0.0 is treated as absent, so 4.5 becomes "4.5" while 0.0 and null
        // both give null.
        return nativeAd.starRating
            ?.takeIf { rating -> rating != INVALID_RATING }
            ?.toString()
    }

    companion object {
        private const val INVALID_RATING = 0.0
    }
}
