/*
 * Hosts the app's root navigation stack inside a Scaffold and shows app messages over it.
 * RootContent sets the system bar icons from the theme, draws one screen composable for each child
 * of the component's stack, and passes its SnackbarHostState to ShowAppMessages. ShowAppMessages
 * watches the component's error state. For an ErrorInfo it clears focus and shows a snackbar with
 * a localized generic message. For an ErrorEvent it clears focus and keeps the event, so an
 * AlertDialog stays up until dismissed.
 */
package app.ui

import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import app.resources.LocalizedStrings
import kotlinx.coroutines.flow.collectLatest
import app.broadcast.AppMessage
import app.broadcast.ErrorInfo
import app.broadcast.ErrorEvent
import alredor.shared.RootComponent
import onboarding.OnBoardingContent
import app.compose.base.zeroInsets
import app.ui.setup.LanguageSelectionContent
import app.ui.setup.LoginRootContent
import app.backpress.isColorLight

/**
 * Root Multi-Screen Stack.
 *
 * @param component Multi-Screen navigation which can be pop.
 * @param appLogo app logo.
 */
@Composable
public fun RootContent(
    component: RootComponent,
    appLogo: @Composable () -> Unit,
) {
    // Detect whether the current color scheme is light or not.
    val isLight = isColorLight(MaterialTheme.colorScheme)

    // Remember the system UI controller.
    val sheetState = rememberSystemUiController()

    // Make the system bars transparent, with dark icons
    // when the theme is light.
    LaunchedEffect(isLight) {
        // This runs again only when isLight changes. Transparent bars let content draw behind
        // them, and dark icons keep the bar icons visible on a light scheme.
        sheetState.setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = isLight,
            isNavigationBarContrastEnforced = false,
        )
    }

    // Remember Snackbar Host State which
    // not reset when screen changes.
    val snackbarHostState = remember { SnackbarHostState() }

    // contentWindowInsets is set to zeroInsets. Each screen's modifier applies the Scaffold
    // padding and then consumes it, so nested inset handling does not add that padding again.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        contentWindowInsets = zeroInsets,
    ) { paddingValues ->
        component.scope.let { screenConfigType ->

            Children(screenConfigType) { currentScreen ->

                val modifier = Modifier
                    .padding(paddingValues)
                    .consumeWindowInsets(paddingValues)

                // Each known child type maps to one screen composable that gets the shared
                // modifier; any other child type draws nothing.
                when (val screen = currentScreen.instance) {
                    is RootComponent.RootChild.SplashScreen ->
                        SplashContent(screen.component, appLogo, modifier)

                    is RootComponent.RootChild.LanguageScreen ->
                        LanguageSelectionContent(screen.component, modifier)

                    is RootComponent.RootChild.LoginRootScreen ->
                        LoginRootContent(screen.component, modifier)

                    is RootComponent.RootChild.AppSetupScreen ->
                        OnBoardingContent(screen.component, modifier)

                    is RootComponent.RootChild.AppScreen ->
                        AppContent(screen.component, modifier)

                    else -> {}
                }

            }

        }
    }

    // Display Errors
    ShowAppMessages(
        component = component,
        showSnackbar = snackbarHostState::showSnackbar,
    )

}

@Composable
private fun ShowAppMessages(
    component: RootComponent,
    showSnackbar: suspend (String, String?) -> SnackbarResult,
) {
    val focusManager = LocalFocusManager.current
    // Holds the ErrorEvent the dialog is showing; null means no dialog.
    val dialogContent = remember {
        mutableStateOf<ErrorEvent?>(null)
    }

    val flowValue by component.errorHandler.state.subscribeAsState()

    // Show a snackbar for errors and an alert dialog for other messages.
    LaunchedEffect(Unit) {
        // snapshotFlow turns the subscribed state into a flow. collectLatest cancels a snackbar
        // that is still suspended once a newer value arrives, so only the latest message runs to
        // completion.
        snapshotFlow { flowValue }.collectLatest { value ->
            when (value) {
                AppMessage.None -> {}

                is ErrorInfo -> {
                    // Passing true forces focus to clear even if the focused element would refuse.
                    focusManager.clearFocus(true)
                    val error =
                        LocalizedStrings.resolve(LocalizedStrings.strings.errorMessage)

                    // The snackbar always shows the generic localized error text, not details from
                    // the ErrorInfo; the null argument means no action label.
                    showSnackbar(error, null)
                }

                is ErrorEvent -> {
                    focusManager.clearFocus(true)
                    // Setting the state recomposes this function and shows the dialog below; a
                    // later ErrorEvent replaces the one on screen.
                    dialogContent.value = value
                }

            }
        }
    }

    // Both dismissing the dialog and pressing OK set the state back to null, which removes the
    // dialog; the title and button texts are fixed strings.
    dialogContent.value?.let { appMessage ->

        AlertDialog(
            onDismissRequest = { dialogContent.value = null },
            confirmButton = {
                TextButton(onClick = { dialogContent.value = null }) {
                    Text(text = "OK")
                }
            },
            title = { Text(text = "Error") },
            text = { Text(appMessage.message) },
        )
    }

}
