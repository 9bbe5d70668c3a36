package app.checker

import a9.a_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import alredor.shared.app.prayerchecker.PrayerCheckerComponent
import settings.CheckerSettingsComponent

@Composable
fun render(component: PrayerCheckerComponent, modifier: Modifier = Modifier) {
	// Renders the active child of childStack. Each LoginIntent kind has its own branch, and every
	// child gets the same modifier.
	a_2.b(component.childStack) { route ->
		when (val instance = route.b())
		{
			is PrayerCheckerComponent.LoginIntent.Phone -> instance.component.render(modifier)
			is PrayerCheckerComponent.LoginIntent.Link -> instance.component.render(modifier)
			is PrayerCheckerComponent.LoginIntent.Item -> renderSettings(instance.component, modifier)
		}
	}
}

@Composable
fun renderSettings(component: CheckerSettingsComponent, modifier: Modifier) {
	TODO("Not yet implemented")
}
