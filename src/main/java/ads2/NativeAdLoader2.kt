/*
 * Loads native ads for each screen, drops ads whose text matches a blacklist held in remote
 * config, caches the accepted ones per screen and hands each one to the caller's callback. A call
 * to loadAd first refreshes the blacklist, then delivers the newest cached ad at once, then starts
 * a new load whose listener retries on failure and reloads when an ad is opened. The cache, retry
 * counts, blacklist regex and destroyed flag are shared by these paths. onDestroy should come
 * last, since it stops delivery and releases every cached ad.
 */
package ads2

import android.content.Context
import app.navigation.AdRequestParams
import app.navigation.ComponentSize
import app.navigation.Screen
import app.prefs.Preferences
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import ads.AdRenderer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import alredor.ads.RemoteAdSettings

typealias AdViewCallback = (AdRenderer) -> Unit
typealias AdErrorCallback = (Throwable) -> Unit

class NativeAdLoader2(
    private val context: Context,
    private val preferences: Preferences,
    private val json: Json,
) : app.navigation.AdLoader {

    /**
     * Volatile so that a write from onDestroy is seen by ad callbacks running on other threads.
     */
    @Volatile
    private var destroyed = false

    /**
     * Null until the first successful blacklist load, and no ad is filtered while it is null.
     */
    private var regex: Regex? = null
    /**
     * Starts at 0, so the first call always fetches, and it changes only after a successful parse.
     */
    private var lastBlacklistFetchedTime = 0L

    /**
     * Insertion-ordered, so the fallback in loadAd picks the screen that cached an ad first.
     */
    val adsByPlace = linkedMapOf<Screen, List<AdmobAdRenderer>>()

    /**
     * Counts failed loads per screen.
     */
    private val retriesByPlace = mutableMapOf<Screen, Int>()

    val isDestroyed: Boolean
        get() = destroyed

    private suspend fun loadBlacklist() {
        // The blacklist is refetched at most once an hour.
        if (regex == null || System.currentTimeMillis() - lastBlacklistFetchedTime > 60 * 60 * 1000) {
            val firebaseRemoteConfig = Firebase.remoteConfig
            // A failed fetch or parse is swallowed and leaves the old regex and timestamp in
            // place, so the next loadAd tries again.
            kotlin
                .runCatching {
                    firebaseRemoteConfig.fetchAndActivate()
                        .await()
                }
                .onSuccess {
                    kotlin.runCatching {
                        val blackListStr = firebaseRemoteConfig
                            .getString("blacklist")

                        json.serializersModule
                        val blackList = json.decodeFromString(ListSerializer(String.serializer()), blackListStr)

                        // Word boundaries keep partial words from matching, e.g. ["casino","loan"]
                        // becomes \b(casino|loan)\b, which matches "Loan offers" but not "loans".
                        regex = "\\b(${blackList.joinToString("|")})\\b".toRegex(RegexOption.IGNORE_CASE)
                        lastBlacklistFetchedTime = System.currentTimeMillis()
                    }
                }
        }
    }

    /**
     * With no regex yet, the check reads null != true, which is true, so every ad passes.
     */
    private fun onNativeAdLoaded(
        onAdLoaded: AdViewCallback,
        adPlace: Screen,
        it: NativeAd,
    ) {
        // After onDestroy, arriving ads are neither cached nor delivered, and neither are ads whose
        // advertiser, headline or body matches the blacklist.
        if (!destroyed && regex?.containsMatchIn(listOfNotNull(it.advertiser, it.headline, it.body).joinToString("\n")) != true) {
            val adView = AdmobAdRenderer(it)

            // Builds a new list and replaces the map entry rather than changing the stored list in
            // place.
            val newList = adsByPlace[adPlace]?.toMutableList()?.apply {
                add(adView)
            } ?: listOf(adView)

            adsByPlace[adPlace] = newList
            // A delivered ad resets this screen's retry budget.
            retriesByPlace.remove(adPlace)

            onAdLoaded(adView)
        }
    }

    // Set once and never cleared, so remote ad settings are fetched only once per loader.
    @Volatile
    private var fetchingSettingsFlag = false

    private suspend fun loadAdSettings() {
        if (fetchingSettingsFlag) {
            return
        }

        // Set before the first suspension so that calls overlapping this one return at once, and a
        // failed fetch is not retried by this loader.
        fetchingSettingsFlag = true
        val remoteConfig = Firebase.remoteConfig
        kotlin
            .runCatching {
                // The result is false when loadBlacklist already activated this config, so the
                // activated settings are read and stored whatever it returns.
                remoteConfig.fetchAndActivate()
                    .await()

                val settings = remoteConfig.getString("ad_settings_v2")
                json.serializersModule
                val remoteAdSettings = json.decodeFromString(RemoteAdSettings.serializer(), settings)
                storeAdSettings(
                    preferences.store(),
                    remoteAdSettings,
                )
            }
    }

    override suspend fun loadAd(
        size: ComponentSize,
        adPlace: Screen,
        adUnit: String,
        request: AdRequestParams,
        count: Int,
        adContext: CoroutineScope,
        onLoaded: AdViewCallback,
        onFailure: AdErrorCallback,
    ) {
        // Runs first so that ads arriving from the load below are checked against a current
        // blacklist.
        loadBlacklist()

        // With no ad for this screen, any other screen's ads are reused, and with none at all
        // nothing is shown yet.
        val ads = adsByPlace[adPlace] ?: adsByPlace.values.firstOrNull()

        // The newest cached ad is shown in a new renderer around the same source while fresh ads
        // load.
        ads?.lastOrNull()?.let {
            onLoaded(AdmobAdRenderer(nativeAd = it.adSource))
        }

        // loadAds asks for up to count ads, and each ad that arrives goes through onNativeAdLoaded
        // separately.
        AdLoader
            .Builder(context, adUnit)
            .forNativeAd { ad: NativeAd ->
                onNativeAdLoaded(onLoaded, adPlace, ad)
            }
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .build(),
            )
            .withAdListener(
                AdLoadCallback(
                    onFailure,
                    adContext,
                    size,
                    adPlace,
                    adUnit,
                    request,
                    count,
                    onLoaded,
                ),
            )
            .build()
            .loadAds(AdRequest.Builder().build(), count)

        // Runs after the ad request is sent, so the settings fetch does not delay the load.
        loadAdSettings()
    }

    inner class AdLoadCallback(
        private val onFailure: (Throwable) -> Unit,
        private val adContext: CoroutineScope,
        private val size: ComponentSize,
        private val screen: Screen,
        private val adUnit: String,
        private val request: AdRequestParams,
        private val number: Int,
        private val onLoaded: AdViewCallback,
    ) : AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            if (!isDestroyed) {
                // Only a living loader reports the error to the caller.
                onFailure(Throwable(adError.message))
            }

            // Each failure relaunches loadAd while the loader lives and the screen's retry count,
            // kept across the relaunched loads until an ad arrives, is 0 to 3.
            val retryCount = retriesByPlace[screen] ?: 0
            if (!isDestroyed && retryCount <= 3) {
                // The retry runs in the caller's scope, so cancelling that scope stops further
                // retries.
                adContext.launch {
                    loadAd(
                        size,
                        screen,
                        adUnit,
                        request,
                        number,
                        adContext,
                        onLoaded,
                        onFailure,
                    )
                }

                retriesByPlace[screen] = retryCount + 1
            }
        }

        /**
         * Opening an ad starts a fresh load for the same screen and leaves the retry count
         * unchanged.
         */
        override fun onAdOpened() {
            adContext.launch {
                loadAd(
                    size,
                    screen,
                    adUnit,
                    request,
                    number,
                    adContext,
                    onLoaded,
                    onFailure,
                )
            }
        }
    }

    override fun onDestroy() {
        // Set before the cached ads are released, so failures and retries that follow are ignored.
        destroyed = true
        // Releases every cached renderer but leaves the map entries in place.
        adsByPlace.values.flatten().forEach { it.onDestroy() }
    }
}
