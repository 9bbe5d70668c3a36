package app.addplace.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import common.LocalAppUIController
import alredor.shared.app.prayertimes.AddPlaceRootComponent
import setup.OfflineCitySelectionContent
import w8.b_2

@Composable
fun AddPlaceRootContent(component: AddPlaceRootComponent, modifier: Modifier = Modifier) {
    LocalAppUIController.current.HideBottomBarEffect()
    // Each entry in childStack is passed to renderChild together with the same modifier.
    a9.a_2.b(component.childStack) { child ->
        renderChild(child = child, modifier)
    }
}

@Composable
private fun renderChild(child: b_2.a_2<*, AddPlaceRootComponent.Child>, modifier: Modifier = Modifier) {
    // Any child other than these two screen types reaches the empty branch and renders nothing.
    when (val instance = child.b()) {
        is AddPlaceRootComponent.Child.AddPlaceScreenChild -> {
            addPlaceContent(component = instance.component, modifier = modifier)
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
