/*
 * Carries serializable ad-loading settings: two feed placement integers, three float weights, a
 * layout flag, a network choice and nested unit ids, with hand-written equality, hashing and text.
 */
package alredor.core

import app.settings.AdNetwork
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only nativeAd has a SerialName, so every other property is read under its own name.
 */
@Serializable
class AdLoadSettings(
    val feedAdFrequency: Int,
    val feedAdInitialIndex: Int,
    @SerialName("native") val nativeAd: Float,
    val banner: Float,
    val idle: Float,
    val requestLayout: Boolean,
    val adNetwork: AdNetwork,
    val adUnitIds: AdUnitIds
) {
    /**
     * Sum of the three weights, e.g. 0.5 + 0.3 + 0.2 gives about 1.0; equals and hashCode ignore
     * it.
     */
    val total = nativeAd + banner + idle

    override fun equals(other: Any?) = when {
        other === this -> true
        // compareTo makes NaN equal NaN and 0.0 differ from -0.0, matching Float.hashCode below.
        other is AdLoadSettings -> feedAdFrequency == other.feedAdFrequency
                && feedAdInitialIndex == other.feedAdInitialIndex
                && nativeAd.compareTo(other.nativeAd) == 0 && banner.compareTo(other.banner) == 0
                && idle.compareTo(other.idle) == 0
                && requestLayout == other.requestLayout
                && adNetwork == other.adNetwork
                && adUnitIds == other.adUnitIds
        else -> false
    }

    override fun hashCode(): Int = ((((((feedAdFrequency * 31 + feedAdInitialIndex) * 31 +
            nativeAd.hashCode()) * 31 + banner.hashCode()) * 31 + idle.hashCode()) * 31 +
            requestLayout.hashCode()) * 31 + adNetwork.hashCode()) * 31 + adUnitIds.hashCode()

    override fun toString(): String = "AdLoadSettings(feedAdFrequency=$feedAdFrequency," +
            " feedAdInitialIndex=$feedAdInitialIndex," +
            " native=$nativeAd, banner=$banner, idle=$idle, requestLayout=$requestLayout," +
            " adNetwork=$adNetwork, adUnitIds=$adUnitIds)"
}
