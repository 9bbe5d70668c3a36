// A plain stand-in for the Yandex Mobile Ads native ad request configuration, not the real SDK.
package com.yandex.mobile.ads.nativeads

import android.location.Location
import com.yandex.mobile.ads.common.AdTheme

/** The ad unit and the targeting of one native ad request. */
class NativeAdRequestConfiguration private constructor(
    val adUnitId: String,
    val preferredTheme: AdTheme?,
    val shouldLoadImagesAutomatically: Boolean,
    val gender: String?,
    val location: Location?,
    val parameters: Map<String, String>?,
) {
    class Builder(private val adUnitId: String) {
        private var preferredTheme: AdTheme? = null
        private var shouldLoadImagesAutomatically = true
        private var gender: String? = null
        private var location: Location? = null
        private var parameters: Map<String, String>? = null

        fun setPreferredTheme(theme: AdTheme): Builder = apply { preferredTheme = theme }

        fun setShouldLoadImagesAutomatically(value: Boolean): Builder = apply { shouldLoadImagesAutomatically = value }

        fun setGender(value: String): Builder = apply { gender = value }

        fun setLocation(value: Location?): Builder = apply { location = value }

        fun setParameters(value: Map<String, String>): Builder = apply { parameters = value }

        fun build(): NativeAdRequestConfiguration = NativeAdRequestConfiguration(
            adUnitId, preferredTheme, shouldLoadImagesAutomatically, gender, location, parameters
        )
    }
}
