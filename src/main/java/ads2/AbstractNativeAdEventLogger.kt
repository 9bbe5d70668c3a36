/*
 * Reports Yandex native ad clicks and impressions to the analytics logger under fixed event names,
 * and does nothing when the user leaves the app.
 */
package ads2

import analytics.AnalyticsLogger
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.nativeads.NativeAdEventListener

internal abstract class AbstractNativeAdEventLogger(
    private val logger: AnalyticsLogger
) : NativeAdEventListener {

    override fun onAdClicked() {
        logger.logEvent("ad_click_yandex")
    }

    override fun onLeftApplication() {}

    /**
     * The impression data is not read, so every impression logs the same event.
     */
    override fun onImpression(impressionData: ImpressionData?) {
        logger.logEvent(
            "ad_impression_yandex"
        )
    }
}
