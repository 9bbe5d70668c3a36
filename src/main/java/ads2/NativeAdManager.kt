/*
 * Loads Yandex native ads for a screen and screens each loaded ad against a word blacklist taken
 * from Firebase Remote Config. Each loadAd call first refreshes the blacklist, then hands back a
 * cached ad at once if one exists, then builds a request from theme, gender, location and size and
 * starts a loader. An AdLoadListener retries failed or blacklisted loads, appends accepted ads to
 * adCache under their screen and passes them to onSuccess. onDestroy sets a flag that makes the
 * listener ignore late results, and destroys every cached renderer.
 */
package ads2

import android.content.Context
import android.location.Location
import app.navigation.AdLoader
import app.navigation.AdRequestParams
import app.navigation.ComponentSize
import app.navigation.Screen
import app.prefs.Preferences
import app.prefs.isMediaAdsShown
import app.settings.Gender
import logging.AdLogger
import analytics.AnalyticsLogger
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.AdTheme
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import alredor.ads.RemoteAdSettings
import ads.AdRenderer
import kotlinx.coroutines.CoroutineScope

class NativeAdManager(
    private val context: Context,
    private val preferences: Preferences,
    private val logger: AnalyticsLogger,
    private val json: Json
) : AdLoader {

    val adCache: LinkedHashMap<Screen, List<YandexAdNativeRenderer>> = LinkedHashMap()

    @Volatile
    private var destroyed: Boolean = false

    private var blackListRegex: Regex? = null
    private var lastFetchTime: Long = 0

    @Volatile
    private var remoteFetched = false

    private var cachedFlag: Boolean? = null

    private suspend fun readPreferenceFlag(): Boolean {
        // After the first read, the stored value is reused for this manager's lifetime, so later
        // changes to the preference are not seen.
        cachedFlag?.let { return it }
        val value = preferences.store().isMediaAdsShown()
        cachedFlag = value
        return value
    }

    private suspend fun fetchBlacklist() {
        val now = System.currentTimeMillis()
        // The blacklist is fetched again once it is older than an hour
        if (blackListRegex == null || now - lastFetchTime > 60 * 60 * 1000L) {
            val firebaseRemoteConfig = Firebase.remoteConfig
            runCatching {
                firebaseRemoteConfig.fetchAndActivate().await()
            }.onSuccess {
                runCatching {
                    val blacklistString = firebaseRemoteConfig.getString("blacklist")
                    val blacklistedWords: List<String> = json.decodeFromString(blacklistString)
                    // For a stored list ["foo","bar"] the pattern is \b(foo|bar)\b, which matches
                    // only whole words, in any letter case.
                    val pattern = "\\b(" + blacklistedWords.joinToString("|") + ")\\b"
                    blackListRegex = Regex(pattern, RegexOption.IGNORE_CASE)
                    // The timestamp moves only after a successful parse, so a failed fetch or bad
                    // JSON is tried again on the next loadAd.
                    lastFetchTime = System.currentTimeMillis()
                }
            }
        }
    }

    private suspend fun fetchAdSettings() {
        if (remoteFetched) return
        // The flag is set before fetching, so a failed fetch is not retried by this instance.
        remoteFetched = true
        val firebaseRemoteConfig = Firebase.remoteConfig
        runCatching {
            // An interval of 0 skips the minimum-fetch throttle. The settings are decoded and
            // stored only when activate reports that new values were applied.
            firebaseRemoteConfig.fetch(0).await()
            val activated = firebaseRemoteConfig.activate().await()
            if (activated) {
                val raw = firebaseRemoteConfig.getString("ad_settings_v2")
                val settings = json.decodeFromString<RemoteAdSettings>(raw)
                storeAdSettings(preferences.store(), settings)
            }
        }
    }

    override suspend fun loadAd(
        size: ComponentSize,
        screen: Screen,
        adUnitId: String,
        params: AdRequestParams,
        attempt: Int,
        adContext: CoroutineScope,
        onSuccess: (AdRenderer) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        fetchBlacklist()

        val featured = readPreferenceFlag()

        // Falls back to the ads cached for the first screen when this screen has none
        val cache = adCache[screen] ?: adCache.values.firstOrNull()

        cache?.firstOrNull()?.let { ad ->
            onSuccess(YandexAdNativeRenderer(ad.getCurrentAd(), featured))
            AdLogger.debug("MVI yandex ad loaded from cache: " + ad.getCurrentAd() + " title: " + ad.getCurrentAd().adAssets.title)
        }

        val adTheme = if (params.isDarkMode) AdTheme.DARK else AdTheme.LIGHT

        var builder = NativeAdRequestConfiguration.Builder(adUnitId)
            .setPreferredTheme(adTheme)
            .setShouldLoadImagesAutomatically(true)

        builder = when (params.gender) {
            Gender.Male -> builder.setGender("male")
            Gender.Female -> builder.setGender("female")
            Gender.Unspecified -> builder
        }

        val place = params.place
        if (place != null) {
            val location = Location("gps").apply {
                latitude = place.latitude
                longitude = place.longitude
            }
            // If setLocation returns null, the builder from before the call is kept.
            builder = builder.setLocation(location) ?: builder
        }

        // The dots image is the opposite of the theme, so dark mode gets light dots.
        val feedbackImage = if (params.isDarkMode) "feedback_light_dots" else "feedback_dark_dots"
        // On a 320 dpi screen a LargeSized request sends preferable-height "600.0". Other sizes
        // send only the feedback image.
        val parameters = when (size) {
            is ComponentSize.LargeSized -> hashMapOf(
                "preferable-height" to dpToPx(context, 300f).toString(),
                "preferable-width" to params.width.toString(),
                "feedback_image" to feedbackImage
            )

            else -> hashMapOf("feedback_image" to feedbackImage)
        }

        val configuration = builder.setParameters(parameters).build()
        val loader = NativeAdLoader(context)
        loader.setNativeAdLoadListener(
            AdLoadListener(featured, screen, onSuccess, loader, configuration, onError)
        )

        AdLogger.debug("yandex trying to load ad id: $adUnitId")
        loader.loadAd(configuration)

        // This runs after the load has started. Its result arrives later through the listener.
        fetchAdSettings()
    }

    override fun onDestroy() {
        // The listener checks this flag, so ads that finish loading after destroy are neither
        // cached nor delivered.
        destroyed = true
        adCache.flatMap { it.value }.forEach {
            it.onDestroy()
        }
    }

    inner class AdLoadListener(
        private val featured: Boolean,
        private val screen: Screen,
        private val onSuccess: (AdRenderer) -> Unit,
        private val loader: NativeAdLoader,
        private val configuration: NativeAdRequestConfiguration,
        private val onError: (Throwable) -> Unit
    ) : NativeAdLoadListener {
        /**
         * Failures and blacklist rejections share this counter. A reload happens while it is 0 to
         * 3, so one listener triggers at most four reloads.
         */
        private var errorCount = 0;
        override fun onAdFailedToLoad(error: AdRequestError) {
            onError(Throwable(error.description))
            AdLogger.error("yandex ad error: ${error.code}")
            if (errorCount <= 3) {
                loader.loadAd(configuration)
            }
            errorCount++
        }

        override fun onAdLoaded(ad: NativeAd) {
            if (destroyed) return
            val found = blackListRegex?.let { regex ->
                val combinedText = (ad.adAssets.sponsored ?: "") + "\n" +
                    (ad.adAssets.title ?: "") + "\n" +
                    (ad.adAssets.body ?: "")
                // The sponsor, title and body are joined with newlines, and missing fields count
                // as empty.
                regex.find(combinedText)
            }
            // A blacklisted ad is dropped and another one is requested
            if (null != found) {
                if (errorCount <= 3) {
                    loader.loadAd(configuration)
                }
                errorCount++
                logger.logAdBlocked(found.value)
                AdLogger.debug("MVI yandex ad blackliste: " + found.value)
                return
            }

            ad.setNativeAdEventListener(object : AbstractNativeAdEventLogger(logger) {
                override fun onReturnedToApplication() {
                    // Returning from an ad click starts another load. Its result comes back
                    // through this same listener and is added to the cache.
                    loader.loadAd(configuration)
                }
            })

            val renderer = YandexAdNativeRenderer(ad, featured)
            // New ads are appended, so a screen's list grows with each accepted ad. loadAd serves
            // only the first entry.
            adCache[screen] = adCache[screen]?.plus(renderer) ?: listOf(renderer)
            onSuccess(renderer)

            AdLogger.debug("MVI yandex ad loaded fresh: $ad, title:${ad.adAssets.title}")
        }
    }
}
