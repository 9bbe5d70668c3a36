package alredor.shared.app.prayertimes

import alertsettings.AlertsComponent
import alertsettings.createAlertsComponent
import g9.b
import g9.e
import kotlinx.serialization.Serializable
import app.broadcast.ComponentContext as AppComponentContext
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext

internal class PrayerSettingsRootComponentImpl(
    componentContext: AppComponentContext,
    private val navigateBack: () -> Unit
) :
    PrayerSettingsRootComponent,
    AppComponentContext by componentContext {
    @Serializable
    sealed interface Configuration {
        @Serializable
        data object PrayerSettings : Configuration

        @Serializable
        data object AddPlace : Configuration

        @Serializable
        data object AlertsSettings : Configuration
    }

    /**
     * One store instance is shared: the add-place child writes PlaceUpdated into it, and the
     * settings child reads it as locationStore.
     */
    private val store = fa.a()

    private val router = g9.a()

    /**
     * The stack starts with PrayerSettings alone, so that screen is the root and its back action
     * goes to navigateBack.
     */
    private val routerSlot =
        b(
            router,
            Configuration.serializer(),
            { listOf(Configuration.PrayerSettings) },
            "PrayerSettingsRouter",
            true,
        ) { configuration, childContext ->
            // Each child gets its own context that carries this component's profile.
            factory(configuration, withProfileFrom(wrapContext(childContext)))
        }

    override val childStack = routerSlot

    private fun factory(
        configuration: Configuration,
        componentContext: AppComponentContext,
    ): PrayerSettingsRootComponent.Child =
        when (configuration) {
            Configuration.PrayerSettings ->
                PrayerSettingsRootComponent.Child.Settings(createPlaceSearchChild(componentContext))
            Configuration.AddPlace ->
                PrayerSettingsRootComponent.Child.AddPlace(createOfflineCitiesChild(componentContext))
            Configuration.AlertsSettings ->
                PrayerSettingsRootComponent.Child.AlertSettings(createPlacesChild(componentContext))
        }

    private fun createOfflineCitiesChild(componentContext: AppComponentContext): AddPlaceRootComponent =
        AddPlaceRootComponentFactory.create(componentContext, object : AddPlaceRootComponent.Dependencies {
            override val store: z9.h_2 =
                z9.h_2 {
                    // The cast throws ClassCastException if any output other than
                    // AddPlaceRootComponent.Output arrives.
                    val output = it as AddPlaceRootComponent.Output
                    when (output) {
                        is AddPlaceRootComponent.Output.PlacesUpdated -> {
                            // Close the add-place screen and pass the new place on to the settings screen.
                            router.e()
                            this@PrayerSettingsRootComponentImpl.store.c(PrayerTimesView.Output.PlaceUpdated(output.place))
                        }
                    }
                }
        }) {
            router.e()
        }

    private fun createPlacesChild(componentContext: AppComponentContext): AlertsComponent =
        createAlertsComponent(componentContext) {
            router.e()
        }

    private fun createPlaceSearchChild(componentContext: AppComponentContext): PrayerTimesView =
        create(
            componentContext,
            object : PrayerTimesView.ViewDependencies {
                override val locationStore: fa.a_2 = this@PrayerSettingsRootComponentImpl.store
                override val store: z9.h_2 =
                    z9.h_2 {
                        // Only PrayerTimesView.Output2 values are accepted here; anything else
                        // throws on the cast.
                        when (it as PrayerTimesView.Output2) {
                            PrayerTimesView.Output2.OpenAddNewPlace -> {
                                router.b(Configuration.AddPlace)
                            }
                            PrayerTimesView.Output2.OpenPrayerAlerts -> {
                                router.b(Configuration.AlertsSettings)
                            }
                        }
                    }
            },
            navigateBack,
        )
}
