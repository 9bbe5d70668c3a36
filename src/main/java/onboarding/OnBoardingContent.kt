/*
 * Hosts the onboarding screens. It supplies platform-specific locals keyed by the profile's
 * language name, pads a Box by the system bar insets, and renders the component's child stack
 * inside that Box.
 */
package onboarding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.ProvidePlatformSpecificLocals
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.app.onboarding.OnBoardingComponent

@Composable
fun OnBoardingContent(component: OnBoardingComponent, modifier: Modifier = Modifier) {
    ProvidePlatformSpecificLocals(component.profile.language.name) {
        Box(
            modifier = modifier.padding(WindowInsets.systemBars.asPaddingValues())
        ) {
            // Each active child of childStack is drawn by the shared lambda held in
            // OnBoardingSingletons, so the content isn't rebuilt here on each recomposition.
            Children(component.childStack, content = OnBoardingSingletons.onBoardingLambda)
        }
    }
}
