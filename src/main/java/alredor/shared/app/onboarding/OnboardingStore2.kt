/*
 * Declares the alerts onboarding store contract: it takes prayer toggles and a submit action,
 * holds the alerts and the sound types, and publishes a single setup event.
 */
package alredor.shared.app.onboarding

import alerts.PrayerAlerts2
import app.settings.Prayer
import com.arkivanov.mvikotlin.core.store.Store

internal interface PlayerAlertsStore :
	Store<PlayerAlertsStore.OnboardingAction, PlayerAlertsStore.OnboardingState, PlayerAlertsStore.PlayerAlertsEvent> {
	/**
	 * alerts starts null and soundTypes starts empty.
	 */
	data class OnboardingState(
		val alerts: PrayerAlerts2? = null,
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
