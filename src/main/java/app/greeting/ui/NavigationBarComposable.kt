/*
 * Top bar showing a back button whose press calls the view's goBack; the handler is remembered per
 * view instance.
 */
package app.greeting.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import alredor.shared.app.greeting.GreetingEditView
import app.backpress.NavBackButton

internal class NavigationBarComposable(private val view: GreetingEditView) { @Composable fun renderTopBar() { val onBack = remember(view) { NavigateBackAction(view) }; NavBackButton(onBack) } }
