/*
 * Serves as the app's main Android activity and launches the Compose UI behind a splash screen. In
 * onCreate it registers a close receiver and creates a lifecycle-bound BillingManager. It then
 * builds the root component from Koin-injected services and starts ads and remote config. Incoming
 * VIEW intents are parsed into DeepLink values and written to a MutableValue. The root component
 * holds that value as its stateValue, so links arriving later through onNewIntent reach it too.
 * The splash screen stays up until the AppLogo composable leaves the composition.
 */
package alredor

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.defaultComponentContext
import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.logging.logger.Logger
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.google.android.gms.ads.MobileAds
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import app.theme.MaterialYou
import app.ui.RootContent
import app.auth2.PhoneDelegate
import app.prefs.Preferences
import app.compose.base.FeedbackControllerLocal
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import app.broadcast.Interactor
import app.broadcast.LocationProvider
import app.shared.MediaService
import app.shared.MediaSession
import app.measure.ApiClient
import billing3.BillingGateway
import logging.AdLogger
import alredor.core.ObjectId
import alredor.preferences.AppSettings
import alredor.shared.DeepLink
import alredor.shared.QiblaParam
import alredor.shared.QuranParam
import alredor.shared.RootComponent
import alredor.shared.createComponent
import alredor.shared.SettingsParam
import alredor.shared.TimesParam
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.scope.Scope
import app.compose.base.AppLocals.appSettings as AppSettingsLocal
import app.compose.base.AppLocals.backPressDispatcher as BackPressDispatcherLocal
import app.compose.base.AppLocals.feedbackController as InteractorLocal
import app.compose.base.ProvidePlatformSpecificRootLocals
import analytics.AnalyticsLogger
import analytics.AnalyticsLoggerLocal
import app.platform.BillingManager
import app.platform.CloseReceiver
import app.platform.FeedbackController
import app.platform.R
import app.platform.setContent
import app.db.AppDatabase

class MainActivity : AuthLocationActivity(), AndroidScopeComponent {

    /**
     * Assigned in onCreate before createRootComponent runs; the dependencies object reads it
     * eagerly, so reading it earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var playBilling: BillingManager
    override val scope: Scope by activityScope()
    private val billingManager: AnalyticsLogger by inject()
    private val messageStore: Preferences by inject()
    private val router: AppDatabase by inject()
    private val prefsRepository: Interactor by inject()
    /**
     * Starts as DeepLink.Empty; each successfully parsed link replaces the value, and the root
     * component receives this same instance as stateValue.
     */
    private val deepLinkSlot = MutableValue<DeepLink>(DeepLink.Empty)
    private val closeReceiver = CloseReceiver(this)

    @Composable
    private fun AppLogo(splashScreen: SplashScreen) {
        // remember keeps one condition instance across recompositions, so repeated
        // setKeepOnScreenCondition calls register the same object.
        val keepOnScreen = remember { BackHandlerState() }
        splashScreen.setKeepOnScreenCondition(keepOnScreen)

        // Once the logo leaves the composition, release the splash screen and go edge-to-edge.
        DisposableEffect(Unit) {
            // Flipping the flag lets the splash screen dismiss on its next check; setEdgeToEdge
            // then stops the decor from fitting system windows.
            onDispose {
                keepOnScreen.enabled.set(false)
                setEdgeToEdge()
            }
        }

        // Two 100dp images are stacked in a centered Box; only the background one is clipped to
        // 16dp rounded corners.
        Box(contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(R.drawable.logo_background),
                contentDescription = "logo",
                modifier = Modifier
                    .size(100.dp)
                    .clip(RoundedCornerShape(16.dp)),
            )
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = "logo",
                modifier = Modifier.size(100.dp),
            )
        }
    }

    private fun setEdgeToEdge() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /**
     * Returns null unless the intent is ACTION_VIEW with data whose host is deeplinks.example. The
     * first path segment picks the link, and for some links the second picks a parameter. Example:
     * /times/settings gives DeepLink.Times(TimesParam.TimesSettings), and /times/other gives
     * TimesParam.TimesNone. Links that carry an id, such as /question/abc, become
     * OpenQuestion(ObjectId("abc")), but a bare /question yields null.
     */
    private fun parseDeepLink(intent: Intent?): DeepLink? {
        if (intent?.action != Intent.ACTION_VIEW) return null
        val uri = intent.data ?: return null
        if (uri.host != "deeplinks.example") return null
        val segments = uri.pathSegments
        // An unknown or missing first segment falls to else and yields null, so callers leave
        // deepLinkSlot unchanged.
        return when (segments.getOrNull(0)) {
            "calendar" -> DeepLink.CalendarLink
            "lessons" -> DeepLink.LessonsLink
            "questions" -> DeepLink.QuestionsLink
            "checker" -> DeepLink.CheckerLink
            "checker_day" -> DeepLink.CheckerDayLink
            "times" -> DeepLink.Times(
                when (segments.getOrNull(1)) {
                    "settings" -> TimesParam.TimesSettings
                    else -> TimesParam.TimesNone
                }
            )
            "qibla" -> DeepLink.Qibla(
                when (segments.getOrNull(1)) {
                    "settings" -> QiblaParam.Settings
                    else -> QiblaParam.None
                }
            )
            "dua_book" -> DeepLink.IxvoNorLink
            "quran" -> DeepLink.Quran(
                when (segments.getOrNull(1)) {
                    "settings" -> QuranParam.Settings
                    else -> QuranParam.None
                }
            )
            "dhikr" -> DeepLink.DhikrCounterLink
            "prayer_book" -> DeepLink.MivaVanLink
            "settings" -> when (segments.getOrNull(1)) {
                "quran" -> DeepLink.Settings(SettingsParam.QuranSettings)
                "times" -> DeepLink.Settings(SettingsParam.PrayerTimesSettings)
                "dhikr" -> DeepLink.Settings(SettingsParam.DhikrSettings)
                else -> DeepLink.Settings()
            }
            "question" -> segments.getOrNull(1)?.let { DeepLink.OpenQuestion(ObjectId(it)) }
            "post" -> segments.getOrNull(1)?.let { DeepLink.OpenPost(ObjectId(it)) }
            "invoice" -> segments.getOrNull(1)?.let { DeepLink.OpenCart(ObjectId(it)) }
            "community" -> DeepLink.CommunityLink
            "premium" -> DeepLink.PremiumLink
            "premium_gift" -> segments.getOrNull(1)?.let { DeepLink.PremiumGift(it) }
            "greetings" -> DeepLink.GreetingsLink
            "reg" -> segments.getOrNull(1)?.let { DeepLink.AuthLink(it) }
            else -> null
        }
    }

    /**
     * A parsed link always takes priority. Only when parsing fails is the exact-alarm action
     * checked, and on API 31 and above this opens that settings screen for this package.
     */
    private fun handleIntent(intent: Intent?) {
        val link = parseDeepLink(intent)
        if (link != null) {
            deepLinkSlot.value = link
        } else if (intent?.action == Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The package: URI scopes the system settings screen to this app.
                val uri = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, uri)
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate so the splash theme is applied
        // before the activity's own content.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the registration is
        // undone in onDestroy.
        ContextCompat.registerReceiver(
            this,
            closeReceiver,
            IntentFilter("alredor.activity.CLOSE_ME"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        playBilling = BillingManager(this)

        // Adding playBilling as an observer ties it to this activity's lifecycle events.
        lifecycle.addObserver(playBilling)

        // Writing the launch link into the slot before the root component is built means the
        // component sees it as the initial value.
        val parsedLink = parseDeepLink(intent)

        if (parsedLink != null) {
            deepLinkSlot.value = parsedLink
        }

        // The same context feeds both the root component and the back handler exposed through
        // BackPressDispatcherLocal.
        val componentContext = defaultComponentContext()

        val root = createRootComponent(
            componentContext = componentContext,
            rootDeepLink = deepLinkSlot
        )

        // handleIntent parses the same launch intent again, so it also covers the exact-alarm
        // action on first launch.
        handleIntent(intent)

        MobileAds.initialize(this@MainActivity) { _ -> }

        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // TimeUnit.HOURS.toSeconds(8) is 28800, so fetched values are cached for eight hours
            // before a new fetch may hit the server.
            minimumFetchIntervalInSeconds = TimeUnit.HOURS.toSeconds(8)
        }
        // Both calls are asynchronous and not awaited; reads made before they finish may still see
        // earlier settings or defaults.
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        setContent {
            MaterialYou {
                CompositionLocalProvider(
                    AppSettingsLocal provides AppSettings(isSystemInDarkTheme()),
                    AnalyticsLoggerLocal provides billingManager,
                    BackPressDispatcherLocal provides componentContext.backHandler,
                    FeedbackControllerLocal provides FeedbackController(),
                    InteractorLocal provides prefsRepository,
                ) {
                    ProvidePlatformSpecificRootLocals {
                        // AppLogo is passed in as the content slot, and its removal from the
                        // composition is what releases the splash screen.
                        RootContent(root) {
                            AppLogo(splashScreen)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // This pairs with the registerReceiver call in onCreate; unregistering here keeps the
        // receiver from outliving the activity.
        unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later VIEW intents replace deepLinkSlot.value, which the already-built root component
        // observes.
        handleIntent(intent)
    }

    private fun createRootComponent(
        componentContext: ComponentContext,
        rootDeepLink: MutableValue<DeepLink>,
    ): RootComponent {
        return createComponent(
            componentContext,
            object : RootComponent.RootDependencies {
                // Built lazily on first access. It wraps DefaultStoreFactory so every store log
                // line is sent to AdLogger with the prefix "MVIKotlin: ".
                override val storeFactory by lazy {
                    LoggingStoreFactory(
                        DefaultStoreFactory(),
                        object : Logger {
                            override fun log(text: String) {
                                AdLogger.log("MVIKotlin: $text")
                            }
                        }
                    )
                }

                override val preferences: Preferences = messageStore

                override val database: AppDatabase = router

                // Each `by inject()` here resolves from Koin through the enclosing activity on
                // first access, not when the object is created.
                override val apiClient: ApiClient by inject()

                override val navigation: LocationProvider by inject()

                override val phoneDelegate: PhoneDelegate by inject()

                override val mediaService: MediaService by inject()

                // The activity itself is supplied as the MediaSession, so that dependency shares
                // the activity's lifetime.
                override val mediaSession: MediaSession = this@MainActivity

                override val billing: BillingGateway = this@MainActivity.playBilling

                // The component receives the live deepLinkSlot rather than a snapshot, so later
                // assignments stay visible.
                override val stateValue: Value<*> = rootDeepLink
            }
        )
    }

    // Keeps the splash screen on screen while enabled.
    private class BackHandlerState : SplashScreen.KeepOnScreenCondition {
        /**
         * Starts true so the splash screen stays up. It is an AtomicBoolean so the false written
         * in onDispose is seen on the next poll of shouldKeepOnScreen.
         */
        val enabled = AtomicBoolean(true)

        override fun shouldKeepOnScreen(): Boolean = enabled.get()
    }
}
