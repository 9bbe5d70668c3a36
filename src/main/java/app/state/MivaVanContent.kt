/*
 * Shows a bundled HTML prayer book in a WebView on a Compose screen, with a collapsing top bar,
 * zoom buttons and an ad strip at the bottom. The component's state supplies a zoom factor, which
 * is multiplied by the WebView's own starting text zoom. The WebView's page events send back the
 * bar title, the current url and whether the back callback is enabled. Back presses, from the
 * system dispatcher or the bar's arrow, step back through WebView history while it has any and
 * otherwise go to the component. The WebView and its settings are captured from the AndroidView
 * factory into remembered state so that effects and callbacks outside it can reach them.
 */
package app.state

import ads.compose.AdContent
import ads.compose.FeedItem
import analytics.LogScreen
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.backpress.ActionButton
import app.backpress.NavBackButton
import app.backpress.isColorLight
import app.broadcast.createBackCallback
import app.compose.base.AppLocals.backPressDispatcher as BackPressDispatcherLocal
import app.compose.base.AppLocals.bottomNavigationController as BottomNavigationLocal
import app.compose.base.AppLocals.profile as ProfileLocal
import app.compose.base.getString
import app.compose.base.scaffoldInsets
import app.mivavan.MivaVanComponent
import app.navigation.ComponentSize
import app.navigation.Screen
import app.resources.LocalizedStrings
import app.settings.Languages
import com.arkivanov.decompose.extensions.compose.subscribeAsState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MivaVanContent(component: MivaVanComponent, modifier: Modifier = Modifier) {

    LogScreen("Prayer book")

    BottomNavigationLocal.current.HideBottomBarEffect()

    // subscribeAsState turns the component's state into Compose State, so a zoom change recomposes
    // this screen and relaunches the zoom effect below.
    val displayState by component.state.subscribeAsState()
    // Stays null until the AndroidView update block stores the view, and the safe calls skip any
    // use before that.
    var webView: WebView? by remember { mutableStateOf(null) }
    var title: String? by remember { mutableStateOf(null) }
    // Its enabled flag is set in onPageStarted from view.canGoBack(), so it follows whether the
    // WebView has history to go back to.
    val backCallback = remember { createBackCallback(false) { webView?.goBack() } }

    val backHandler = BackPressDispatcherLocal.current
    // Keyed on Unit, so the callback is registered once when the screen enters composition and
    // unregistered when it leaves, and the dispatcher does not keep it afterwards.
    DisposableEffect(Unit) {
        backHandler.register(backCallback)
        onDispose {
            backHandler.unregister(backCallback)
        }
    }

    val profile = ProfileLocal.current
    // Only these two languages have prayer book pages; any other falls back to the second one.
    val profileNew = remember(profile.language) {
        val language = profile.language
        if (language != Languages.uzbekCode && language != Languages.zazaCode) {
            profile.copy(language = Languages.zazaCode)
        } else {
            profile
        }
    }
    // Read only inside the AndroidView factory, so dark settings are applied once when the WebView
    // is created and a later theme change does not reach that view.
    val lightTheme = isColorLight(MaterialTheme.colorScheme)

    val url =
        "file:///android_asset/mivavan/${profileNew.language.name}/index.html"

    var webSettings: WebSettings? by remember { mutableStateOf(null) }
    // Keeps the WebView's starting text zoom, so each new factor scales from that base and zoom
    // steps do not compound.
    var textZoom: Int? by remember { mutableStateOf(null) }

    // With a base of 100, a factor of 1.2 gives 120 and 0.8 gives 80; toInt truncates any
    // fraction. The effect also runs again once the factory sets textZoom, so the current factor
    // applies to a newly created view.
    LaunchedEffect(displayState.zoomFactor, textZoom) {
        textZoom?.let { zoom ->
            webSettings?.textZoom = (zoom * displayState.zoomFactor).toInt()
        }
    }

    // The enterAlways behaviour hides the bar as content scrolls up and shows it again on any
    // downward scroll; Scaffold feeds it scroll events through nestedScroll.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = {
                    Text(title ?: LocalizedStrings.mainStrings.mivaVan.getString(), maxLines = 1)
                },
                navigationIcon = {
                    NavBackButton({ if (backCallback.isEnabled) webView?.goBack() else component.onNavigationClick() })
                },
                actions = {
                    ActionButton(Icons.Filled.ZoomOut, component::onZoomOut)
                    ActionButton(Icons.Filled.ZoomIn, component::onZoomIn)
                },
                scrollBehavior = scrollBehavior
            )
        },
        bottomBar = {
            val adRequest = remember {
                // Remembered, so AdContent gets the same item instance on every recomposition of
                // the bottom bar.
                FeedItem.AdItem.LoadedAdItem(
                    adsFormat = ComponentSize.SmallSized.INSTANCE,
                    adPlace = Screen.MivaVan.INSTANCE,
                )
            }
            CompositionLocalProvider(ProfileLocal provides profileNew) {
                // Provides the adjusted profile, so the ad sees the same language fallback as the
                // page.
                AdContent(adItem = adRequest, modifier = Modifier.fillMaxWidth())
            }
        },
        contentWindowInsets = scaffoldInsets(),
        content = { innerPadding ->
            var currentUrl by remember { mutableStateOf(url) }
            val pageScroll = rememberPageScrollState(currentUrl)

            Box(modifier = Modifier.verticalScroll(pageScroll)) {
                // The factory runs once to build the view, while update runs on each recomposition
                // and only stores the view in state.
                AndroidView(
                    factory = { ctx ->
                        WebView(ctx).also { view ->
                            webSettings = view.settings
                            // Captured before anything changes the settings, so it is the
                            // WebView's default value.
                            textZoom = view.settings.textZoom

                            view.settings.javaScriptEnabled = true
                            // Wrap-content height lets the WebView grow to the height of its page,
                            // so the surrounding verticalScroll Box does the scrolling.
                            view.layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            // Each of the three dark-mode settings is applied only when the
                            // installed WebView reports that feature.
                            if (!lightTheme) {
                                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                                    WebSettingsCompat.setForceDark(view.settings, WebSettingsCompat.FORCE_DARK_ON)
                                }
                                if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(view.settings, true)
                                }
                                // When supported, this has the WebView prefer the page's own dark
                                // styles over automatic darkening.
                                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                                    WebSettingsCompat.setForceDarkStrategy(
                                        view.settings,
                                        WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING
                                    )
                                }
                            }
                            view.webViewClient = object : WebViewClient() {

                                // The loaded page's title replaces the default string in the top
                                // bar; a null title brings the default back.
                                override fun onPageFinished(view: WebView?, url: String?) {
                                    title = view?.title
                                }

                                override fun onPageStarted(
                                    view: WebView,
                                    url: String,
                                    favicon: Bitmap?
                                ) {
                                    // Changing currentUrl makes rememberPageScrollState hand the
                                    // Box the scroll state for this page.
                                    currentUrl = url
                                    // Checked when a page starts loading, so the back callback is
                                    // enabled only once there is an earlier page to return to.
                                    backCallback.isEnabled = view.canGoBack()
                                }

                                // Web and mail links are handed to the component instead of the WebView.
                                override fun shouldOverrideUrlLoading(
                                    view: WebView, request: WebResourceRequest
                                ): Boolean {
                                    val newUrl = request.url.toString()
                                    return if (newUrl.startsWith("https://") || newUrl.startsWith("mailto:")) {
                                        component.openExternalUrl(newUrl)
                                        true
                                    } else {
                                        false
                                    }
                                }
                            }
                            // Loads the url computed at creation; since the factory does not
                            // rerun, a later language change does not reload the page.
                            view.loadUrl(url)
                        }
                    },
                    modifier = Modifier.consumeWindowInsets(innerPadding).padding(innerPadding),
                    update = {
                        webView = it
                    }
                )
            }
        },
    )
}

// Keeps one scroll state per page url for as long as the screen is composed.
@Composable
private fun rememberPageScrollState(url: String): ScrollState {
    // Remembered, so the map and the states stored in it survive recomposition.
    val stateMap = remember { StateMap() }
    var scrollState = stateMap.states[url] as ScrollState?
    if (scrollState == null) {
        scrollState = rememberScrollState()
        // Later calls with the same url get this stored state back, so returning to a page
        // restores its scroll offset.
        stateMap.states[url] = scrollState
    }
    return scrollState
}
