/*
 * Builds the app's root UI from the AppComponent model: it picks dark mode, colours the system
 * bars, and exposes the user, ad settings, UI controller, ad loader and ad feed state as
 * composition locals. Inside Decompose's Children, each route gets a Scaffold. The Scaffold's
 * bottom bar either shows the navigation items or a plain inset-filling surface, and its content
 * is chosen by the screen's subtype. The app menu item records its layout position into
 * tooltipTarget, and that target, together with model.newsShown, decides whether a hint tooltip is
 * shown that pulses the item. Every navigation item sends its clicks through a double-click state
 * that also controls whether it is enabled.
 */
package app.ui

import ads.compose.LocalAdFeedState
import ads.compose.LocalAdLoader
import ads.compose.rememberAdFeedState
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.RichTooltip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.compose.base.AppUIController
import app.compose.base.AppLocals
import app.compose.base.AppLocals.bottomNavigationController as LocalAppUIController
import app.compose.base.ProvidePlatformSpecificLocals
import app.compose.base.TooltipTarget
import app.compose.base.ScreenshotHost
import app.compose.base.emulatePress
import app.compose.base.localizedString
import app.compose.base.rememberDoubleClickState
import app.compose.base.rememberTooltipTargetProvider
import app.compose.base.scaffoldInsets
import app.dashboard.DashboardContent
import app.post.ui.ViewPostContent
import app.post.ui.ViewUserPostContent
import app.event.FeedListItem
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.Explore
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Man
import androidx.compose.material.icons.outlined.ManageAccounts
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Woman
import app.navigation.AdLoader
import app.navigation.Screen
import app.addplace.ui.PrayerRootContent
import app.quran.ui.QuranRootContent
import app.resources.strings
import app.settings.Gender
import app.settings.Theme
import app.theme.MaterialYou
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.delay
import alredor.compose.arrow.QiblaCompassContent
import alredor.shared.app.AppComponent
import org.koin.compose.koinInject
import org.koin.core.qualifier.named

/**
 * Because the model is read through a State delegate, any new model value recomposes this tree, so
 * theme, language, user, ad settings and the menu icon all follow the component.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppContent(component: AppComponent, modifier: Modifier = Modifier) {
    // subscribeAsState turns the Decompose Value into Compose State, so reading model subscribes
    // the readers to its updates.
    val model by component.model.subscribeAsState()
    // Remembered once, so its flags survive recomposition. It is also provided below as
    // AppLocals.bottomNavigationController, so descendants that read that local change the same
    // instance whose isForceDarkMode and isBottomBarVisible are checked here.
    val appUi = remember { AppUIController() }
    // Forced dark mode overrides the saved theme. For example, appTheme Light with isForceDarkMode
    // true gives isDark true, and with the flag false it gives false.
    val isDark =
        if (appUi.isForceDarkMode) true else when (model.appTheme) {
            Theme.Light -> false
            Theme.Dark -> true
            // System defers to the device's current dark setting as Compose reports it.
            Theme.System -> isSystemInDarkTheme()
        }
    val systemUiController = rememberSystemUiController()
    // Keyed on isDark, so the bars are restyled only when dark mode flips, not on every
    // recomposition. Transparent bars let content draw behind them, and darkIcons is the inverse
    // of isDark so the icons stay readable.
    LaunchedEffect(isDark) {
        systemUiController.setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = !isDark,
            isNavigationBarContrastEnforced = false,
        )
    }
    // The AdLoader binding is chosen by a qualifier named after the ad network, so each network
    // needs its own registered binding.
    val adLoader = koinInject<AdLoader>(named(model.adSettings.adNetwork))
    // Wrapping everything in ScreenshotHost means theme, locals and every screen below it are
    // inside its scope.
    ScreenshotHost {
        // The computed isDark is passed alongside appTheme, so forced dark mode reaches the theme
        // as well, together with the user's UI scale.
        MaterialYou(model.appTheme, isDark, model.uiScale) {
            ProvidePlatformSpecificLocals(model.language.name) {
                // These values are read by descendant screens; LocalAppUIController here is just
                // an import alias for AppLocals.bottomNavigationController.
                CompositionLocalProvider(
                    AppLocals.profile provides model.user,
                    AppLocals.adLoadSettings provides model.adSettings,
                    LocalAppUIController provides appUi,
                    LocalAdLoader provides adLoader,
                ) {
                    // The feed starts empty and is tied to Screen.Dashboard. The key lambda casts
                    // every item to FeedListItem and keys it by id, so items put into this state
                    // must be FeedListItem instances or the cast throws.
                    val adFeedState = rememberAdFeedState(
                        emptyList(),
                        Screen.Dashboard.INSTANCE,
                        { _: Int, item: Any -> (item as FeedListItem).id },
                        model.adSettings,
                    )
                    // A separate, nested provider is needed because adFeedState is itself created
                    // in composition, inside the locals provided just above.
                    CompositionLocalProvider(LocalAdFeedState provides adFeedState) {
                        // The lambda composes the active child of the stack, so state remembered
                        // inside it belongs to that child. A newly shown route therefore starts
                        // with tooltipTarget at DEFAULT until its menu item is laid out.
                        Children(component.childStack) { route ->
                            var tooltipTarget by remember { mutableStateOf(TooltipTarget.DEFAULT) }
                            // Every route has its own Scaffold, and its bottom bar is rebuilt
                            // whenever appUi.isBottomBarVisible or the route changes.
                            Scaffold(
                                modifier = modifier,
                                bottomBar = {
                                    val insets = WindowInsets.navigationBars
                                    if (appUi.isBottomBarVisible) {
                                        // One remembered source is shared by the menu item and the
                                        // stored tooltip target, so the pulse effect below presses
                                        // exactly that item.
                                        val interactionSource = remember { MutableInteractionSource() }
                                        // Remembers where the app menu item sits so the hint tooltip can point at it
                                        val appMenuModifier = Modifier.onGloballyPositioned {
                                            // Runs after each layout of the menu item and stores
                                            // its size, its root-relative position and the shared
                                            // interaction source for the tooltip.
                                            tooltipTarget = TooltipTarget(it.size, it.positionInRoot(), interactionSource)
                                        }
                                        // The items always appear in this order: dashboard, prayer
                                        // times, Quran, the optional compass, then the app menu.
                                        // The selected flag comes from the current route's
                                        // subtype.
                                        NavigationBar(windowInsets = insets) {
                                            AnimatedBottomNavigationItem(
                                                selected = route.instance is AppComponent.Screen.DashboardScreen,
                                                unselectedIcon = Icons.Outlined.Home,
                                                selectedIcon = Icons.Filled.Home,
                                                onClick = component::showDashboard,
                                                label = localizedString(strings.dashboardMenu),
                                            )
                                            // Selected only while the prayer times root screen is
                                            // the active route.
                                            AnimatedBottomNavigationItem(
                                                selected = route.instance is AppComponent.Screen.PrayerTimesScreen,
                                                unselectedIcon = Icons.Outlined.Schedule,
                                                selectedIcon = Icons.Filled.Schedule,
                                                onClick = component::showPrayerTimes,
                                                label = localizedString(strings.prayerTimesMenu),
                                            )
                                            // Selected only while the Quran root screen is the
                                            // active route.
                                            AnimatedBottomNavigationItem(
                                                selected = route.instance is AppComponent.Screen.QuranRootScreen,
                                                unselectedIcon = Icons.Outlined.MenuBook,
                                                selectedIcon = Icons.Filled.MenuBook,
                                                onClick = component::showQuranBook,
                                                label = localizedString(strings.quranMenu),
                                            )
                                            // Without compass support the item is left out and the
                                            // bar holds four items.
                                            if (model.isCompassAvailable) {
                                                AnimatedBottomNavigationItem(
                                                    selected = route.instance is AppComponent.Screen.QiblaCompassScreen,
                                                    unselectedIcon = Icons.Outlined.Explore,
                                                    selectedIcon = Icons.Filled.Explore,
                                                    onClick = component::showQiblaCompass,
                                                    label = localizedString(strings.compassMenu),
                                                )
                                            }
                                            // The app menu item, the only one that sets
                                            // tooltipTarget, is drawn just for these three values.
                                            // Any other value leaves the target at DEFAULT and
                                            // the hint never appears.
                                            when (model.user.userSex) {
                                                // With no gender set, the icon changes from
                                                // AccountCircle to ManageAccounts when selected, so
                                                // the crossfade is visible.
                                                Gender.Unspecified -> {
                                                    AnimatedBottomNavigationItem(
                                                        selected = route.instance is AppComponent.Screen.MenuScreen,
                                                        unselectedIcon = Icons.Outlined.AccountCircle,
                                                        selectedIcon = Icons.Outlined.ManageAccounts,
                                                        onClick = component::showMenu,
                                                        label = localizedString(strings.appMenu),
                                                        modifier = appMenuModifier,
                                                        interactionSource = interactionSource,
                                                    )
                                                }
                                                // The same icon is used for both states, so
                                                // selecting this item changes only its label and
                                                // indicator, not its glyph.
                                                Gender.Male -> {
                                                    AnimatedBottomNavigationItem(
                                                        selected = route.instance is AppComponent.Screen.MenuScreen,
                                                        unselectedIcon = Icons.Outlined.Man,
                                                        selectedIcon = Icons.Outlined.Man,
                                                        onClick = component::showMenu,
                                                        label = localizedString(strings.appMenu),
                                                        modifier = appMenuModifier,
                                                        interactionSource = interactionSource,
                                                    )
                                                }
                                                // As with Male, selected and unselected share one
                                                // icon.
                                                Gender.Female -> {
                                                    AnimatedBottomNavigationItem(
                                                        selected = route.instance is AppComponent.Screen.MenuScreen,
                                                        unselectedIcon = Icons.Outlined.Woman,
                                                        selectedIcon = Icons.Outlined.Woman,
                                                        onClick = component::showMenu,
                                                        label = localizedString(strings.appMenu),
                                                        modifier = appMenuModifier,
                                                        interactionSource = interactionSource,
                                                    )
                                                }
                                                else -> {}
                                            }
                                        }
                                    } else {
                                        // When the bar is hidden, a surface with the bar's colour
                                        // and elevation still fills the navigation-bar inset, so
                                        // the system bar area keeps the bar's look.
                                        Surface(
                                            color = NavigationBarDefaults.containerColor,
                                            tonalElevation = NavigationBarDefaults.Elevation,
                                        ) {
                                            // The spacer has no height of its own, so its height
                                            // is exactly the navigation-bar inset, which is zero
                                            // on devices without such an inset.
                                            Spacer(Modifier.fillMaxWidth().windowInsetsPadding(insets))
                                        }
                                    }
                                },
                                contentWindowInsets = scaffoldInsets(),
                            ) { innerPadding ->
                                val contentModifier = Modifier
                                    .padding(innerPadding)
                                    .consumeWindowInsets(innerPadding)
                                    .fillMaxSize()
                                // contentModifier pads by the scaffold's padding and consumes
                                // those insets, so inset-aware content inside is not padded twice.
                                // Any screen subtype not listed falls into else and draws nothing.
                                when (val screen = route.instance) {
                                    is AppComponent.Screen.DashboardScreen ->
                                        DashboardContent(screen.component, contentModifier)
                                    is AppComponent.Screen.PrayerTimesScreen ->
                                        PrayerRootContent(screen.component, contentModifier)
                                    is AppComponent.Screen.QuranRootScreen ->
                                        QuranRootContent(screen.component, contentModifier)
                                    is AppComponent.Screen.QiblaCompassScreen ->
                                        QiblaCompassContent(screen.component, contentModifier)
                                    is AppComponent.Screen.MenuScreen ->
                                        MenuRootContent(screen.component, contentModifier)
                                    is AppComponent.Screen.PrayerCheckerScreen ->
                                        app.checker.CheckerRootContent(screen.component, contentModifier)
                                    is AppComponent.Screen.ViewPostScreen ->
                                        ViewPostContent(screen.component, contentModifier)
                                    is AppComponent.Screen.ViewUserPostScreen ->
                                        ViewUserPostContent(screen.component, contentModifier)
                                    is AppComponent.Screen.ProVersionSubscription ->
                                        billing.PremiumBillingContent(screen.component, contentModifier)
                                    is AppComponent.Screen.ViewCartScreen ->
                                        billing.PromotionBillingContent(screen.component, contentModifier)
                                    else -> {}
                                }
                            }
                            // derivedStateOf tracks both model and tooltipTarget as State reads,
                            // so remember needs no keys. For example, with newsShown false the
                            // result is false before the menu item's first layout, while the
                            // target is still DEFAULT, and true right after it.
                            val showAppMenuHint by remember {
                                derivedStateOf {
                                    !model.newsShown && tooltipTarget != TooltipTarget.DEFAULT
                                }
                            }
                            // The tooltip and its pulse effect only exist in composition while the
                            // hint condition holds. Once newsShown becomes true they leave
                            // composition.
                            if (showAppMenuHint) {
                                // The position provider is built from the recorded target, so the
                                // tooltip is placed at the menu item rather than at the empty
                                // anchor below.
                                val positionProvider = rememberTooltipTargetProvider(tooltipTarget)
                                // It starts visible, so the hint shows as soon as the condition
                                // becomes true.
                                val tooltipState = rememberTooltipState(initialIsVisible = true)
                                // A target without an interaction source gets the tooltip but no
                                // pulsing.
                                tooltipTarget.interactionSource?.let { interactionSource ->
                                    // Pulses the app menu item a few times while the hint is visible
                                    LaunchedEffect(tooltipState.isVisible) {
                                        // The effect restarts when visibility changes. Dismissing
                                        // cancels the running loop, and the restarted run returns
                                        // here at once. If the hint is never dismissed, ten cycles
                                        // of 300 ms plus 3000 ms run for about 33 seconds.
                                        if (!tooltipState.isVisible) return@LaunchedEffect
                                        (1..10).forEach { _ ->
                                            delay(300L)
                                            interactionSource.emulatePress()
                                            delay(3000L)
                                        }
                                    }
                                }
                                // The anchor content is empty, and with focusable and
                                // enableUserInput both false, input on the anchor does not toggle
                                // the tooltip. Visibility is driven by tooltipState.
                                TooltipBox(
                                    positionProvider = positionProvider,
                                    tooltip = {
                                        RichTooltip(
                                            title = { Text(localizedString(strings.appMenuHintTitle)) },
                                            action = {
                                                TextButton(
                                                    onClick = {
                                                        tooltipState.dismiss()
                                                        component.showMenu()
                                                    },
                                                ) {
                                                    // The action dismisses the tooltip first and then
                                                    // opens the menu route, the same destination as the
                                                    // menu item.
                                                    Text(localizedString(strings.appMenuHintAction))
                                                }
                                            },
                                            shape = positionProvider.background,
                                        ) {
                                            // Body text of the hint; the title and action come
                                            // from the lambdas above.
                                            Text(localizedString(strings.appMenuHintText))
                                        }
                                    },
                                    state = tooltipState,
                                    focusable = false,
                                    enableUserInput = false,
                                ) {}
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Wraps NavigationBarItem with a crossfading icon, a one-line label and click gating. Callers that
 * do not pass interactionSource get one remembered per item.
 */
@Composable
private fun RowScope.AnimatedBottomNavigationItem(
    selected: Boolean,
    unselectedIcon: ImageVector,
    selectedIcon: ImageVector,
    onClick: () -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Clicks go through clickState.handleClick rather than straight to onClick, and the item's
    // enabled flag is read from the same state, so both depend on rememberDoubleClickState.
    val clickState = rememberDoubleClickState()
    val enabled = clickState.isEnabled
    // With alwaysShowLabel false, the label appears only on the selected item. Crossfade animates
    // the icon swap whenever selected flips.
    NavigationBarItem(
        selected = selected,
        onClick = { clickState.handleClick(onClick) },
        icon = {
            Crossfade(targetState = selected) { isSelected ->
                Icon(if (isSelected) selectedIcon else unselectedIcon, contentDescription)
            }
        },
        modifier = modifier,
        enabled = enabled,
        label = { SingleLineCenteredText(label) },
        alwaysShowLabel = false,
        interactionSource = interactionSource,
    )
}

/**
 * One centred line with an ellipsis keeps a long localized label from wrapping inside a narrow
 * navigation item.
 */
@Composable
private fun SingleLineCenteredText(text: String) {
    // maxLines 1 together with Ellipsis truncates any overflow with an ellipsis instead of
    // clipping it or growing the item's height.
    Text(
        text = text,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
