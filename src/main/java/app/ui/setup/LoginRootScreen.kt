/*
 * Hosts the login flow inside platform-specific locals built from the component's language name.
 * The active entry of the child stack is matched by its ChildScreen type, and its own component
 * goes to the matching content composable along with the caller's modifier.
 */
package app.ui.setup

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.ProvidePlatformSpecificLocals
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.setup.LoginRootComponent
import onboarding.CountrySelectionContent

/**
 * Root of the login flow. Picks the sub-screen matching the active child of
 * [component]'s child stack.
 */
@Composable
fun LoginRootContent(
    component: LoginRootComponent,
    modifier: Modifier = Modifier,
) {
    // Wraps Children, so every child screen draws inside these locals.
    ProvidePlatformSpecificLocals(component.language.name) {
        Children(stack = component.childStack) { child ->
            when (val screen = child.instance) {
                is LoginRootComponent.ChildScreen.LoginScreen -> {
                    LoginContent(component = screen.component, modifier = modifier)
                }

                is LoginRootComponent.ChildScreen.CountrySelectionScreen -> {
                    CountrySelectionContent(component = screen.component, modifier = modifier)
                }

                is LoginRootComponent.ChildScreen.PhoneVerificationScreen -> {
                    PhoneVerificationContent(component = screen.component, modifier = modifier)
                }
            }
        }
    }
}
