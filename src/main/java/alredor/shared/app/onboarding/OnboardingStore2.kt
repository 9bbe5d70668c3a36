package alredor.shared.app.onboarding

import alerts.PrayerAlerts
import app.settings.Prayer
import r9.e_2

internal interface OnboardingStore : e_2 {
	/**
	 * alerts defaults to null, so readers must cope with a state holding no alerts.
	 */
	data class OnboardingState(
		val alerts: PrayerAlerts? = null,
		val soundTypes: List<String> = listOf(),
	)

	sealed interface OnboardingAction {
		data class OnTogglePrayerNotification(val prayer: Prayer) : OnboardingAction
		data object OnSubmit : OnboardingAction
	}

	sealed interface PlayerAlertsEvent {
		data object OnPlayerAlertsSetup : PlayerAlertsEvent
	}
}
