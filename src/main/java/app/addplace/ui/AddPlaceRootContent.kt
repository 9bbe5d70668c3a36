/*
 * Shows the add-place flow: AddPlaceRootContent draws the component's child stack, and renderChild
 * picks a screen for each child, either the add-place screen or offline city selection, and passes
 * the caller's modifier through to it.
 */
package app.addplace.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.AppLocals.bottomNavigationController as LocalAppUIController
import alredor.shared.app.prayertimes.AddPlaceRootComponent
import app.ui.setup.OfflineCitySelectionContent
import com.arkivanov.decompose.Child
import com.arkivanov.decompose.extensions.compose.stack.Children

@Composable
fun AddPlaceRootContent(component: AddPlaceRootComponent, modifier: Modifier = Modifier) {
    LocalAppUIController.current.HideBottomBarEffect()
    Children(component.getScope()) { child ->
        renderChild(child = child, modifier)
    }
}

@Composable
private fun renderChild(child: Child.Created<*, *>, modifier: Modifier = Modifier) {
    // Any child type other than the two handled below falls to the empty else branch and draws
    // nothing.
    when (val instance = child.instance) {
        is AddPlaceRootComponent.Child.AddPlaceScreenChild -> {
            AddPlaceContent(component = instance.component, modifier = modifier)
        }

        is AddPlaceRootComponent.Child.OfflineCitiesScreenChild -> {
            OfflineCitySelectionContent(
                component = instance.component,
                modifier = modifier
            )
        }

        else -> {
        }
    }
}
