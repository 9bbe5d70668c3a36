package app.checker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.app.prayerchecker.PrayerCheckerComponent
import calendar.CalendarComponents

@Composable
fun CheckerRootContent(component: PrayerCheckerComponent, modifier: Modifier = Modifier) {
	// Renders the active child of the state handle's stack. Each Child kind has its own branch, and every
	// child gets the same modifier.
	Children(stack = component.getStateHandle()) { route ->
		when (val instance = route.instance)
		{
			is PrayerCheckerComponent.Child.Day -> CheckerDayContent(instance.component, modifier)
			is PrayerCheckerComponent.Child.Calendar -> CheckerCalendarContent(instance.component, modifier)
			is PrayerCheckerComponent.Child.Settings -> renderSettings(instance.component, modifier)
		}
	}
}

@Composable
fun renderSettings(component: CalendarComponents, modifier: Modifier) {
	TODO("Not yet implemented")
}
