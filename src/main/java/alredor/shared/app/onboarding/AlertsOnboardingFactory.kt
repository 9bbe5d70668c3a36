/*
 * Connects the alerts onboarding store to its component: one lambda maps state to the view model,
 * another maps store events to outputs, a factory builds the component, and an extension edits one
 * prayer's alert.
 */
package alredor.shared.app.onboarding

import alerts.PrayerAlert2
import alerts.PrayerAlerts2
import app.broadcast.ComponentContext
import app.settings.Prayer

/**
 * Only alerts is carried over, so soundTypes never reaches the model and a null alerts stays null.
 */
internal val alertsMapper: (PlayerAlertsStore.OnboardingState) -> PlayerAlertsComponent.PlayerAlertsModel =
	{ PlayerAlertsComponent.PlayerAlertsModel(alerts = it.alerts) }

internal val alertsSetupMapper: (PlayerAlertsStore.PlayerAlertsEvent) -> PlayerAlertsComponent.PlayerAlertsOutput =
	{
		when (it) {
			is PlayerAlertsStore.PlayerAlertsEvent.OnPlayerAlertsSetup -> PlayerAlertsComponent.PlayerAlertsOutput.OnPlayerAlertsSetup
		}
	}

internal fun createPlayerAlertsComponent(
	componentContext: ComponentContext,
	dependencies: PlayerAlertsComponent.PlayerAlertsDependencies,
): PlayerAlertsComponent =
	OnboardingComponentImpl(componentContext, dependencies)

// Prayers without their own alert settings leave the alerts unchanged.
internal fun PrayerAlerts2.withPrayerBlock(
	time: Prayer,
	block: (PrayerAlert2) -> PrayerAlert2,
): PrayerAlerts2 = when (time) {
	// Returns a copy in which only this prayer's alert is replaced by block's result, and the
	// receiver is not modified.
	Prayer.Fajr -> copy(fajr = fajr.run(block))
	Prayer.Sunrise -> this
	Prayer.Duha -> copy(duha = duha.run(block))
	Prayer.Dhuhr -> copy(dhuhr = dhuhr.run(block))
	Prayer.Asr -> copy(asr = asr.run(block))
	Prayer.Sunset -> this
	Prayer.Maghrib -> copy(maghrib = maghrib.run(block))
	Prayer.Isha -> copy(isha = isha.run(block))
	Prayer.Tahajjud -> copy(tahajjud = tahajjud.run(block))
	Prayer.Fasting -> this
	Prayer.FastingNafl -> this
}
