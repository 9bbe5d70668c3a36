/*
 * Classifies a native ad as a store ad when it has a store but no advertiser.
 */
package ads2

import com.google.android.gms.ads.nativead.NativeAd

object NativeAdUtils {
    @JvmStatic
    fun AdmobAdRenderer.AdViewBinder.isStoreAd(nativeAd: NativeAd): Boolean {
        return nativeAd.store?.isNotEmpty() == true && nativeAd.advertiser.isNullOrEmpty()
    }
}
