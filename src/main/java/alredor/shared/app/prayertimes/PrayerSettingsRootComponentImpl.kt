/*
 * Hosts a back-stack navigator of three screens (prayer settings, add place and alert settings),
 * starting with prayer settings alone. The settings child asks to open either of the other screens
 * through its output Consumer, which pushes the matching configuration. The lambdas handed to the
 * add-place and alerts children pop the stack. When the add-place child reports an updated place,
 * the stack is popped and the place is forwarded through a shared PublishSubject, which the
 * settings child reads as its input.
 */
package alredor.shared.app.prayertimes

import alertsettings.AlertsComponent
import alertsettings.createAlertsComponent
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.subject.publish.PublishSubject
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
    /**
     * Configurations are serializable so the stack can be saved and restored through
     * Configuration.serializer(). Each object maps to exactly one child in factory.
     */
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
     * settings child reads it as input.
     */
    private val store = PublishSubject<PrayerTimesView.Output>()

    private val router = StackNavigation<Configuration>()

    /**
     * The key must be unique among child stacks in this context. With handleBackButton set, a
     * system back press pops the stack. The initial stack holds only PrayerSettings.
     */
    private val routerSlot: Value<ChildStack<Configuration, PrayerSettingsRootComponent.Child>> =
        childStack(
            source = router,
            serializer = Configuration.serializer(),
            initialStack = { listOf(Configuration.PrayerSettings) },
            key = "PrayerSettingsRouter",
            handleBackButton = true,
        ) { configuration, childContext ->
            // Each child gets its own context that carries this component's profile.
            factory(configuration, withProfileFrom(wrapContext(childContext)))
        }

    override val childStack: Value<ChildStack<*, PrayerSettingsRootComponent.Child>> = routerSlot

    /**
     * The when is exhaustive over the sealed Configuration, so adding a configuration forces a new
     * branch here.
     */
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
            override val output: Consumer<AddPlaceRootComponent.Output> =
                Consumer {
                    val output = it as AddPlaceRootComponent.Output
                    when (output) {
                        is AddPlaceRootComponent.Output.PlacesUpdated -> {
                            // Close the add-place screen and pass the new place on to the settings screen.
                            router.pop()
                            // A PublishSubject keeps no value, so only subscribers present at this
                            // onNext receive the place.
                            this@PrayerSettingsRootComponentImpl.store.onNext(PrayerTimesView.Output.PlaceUpdated(output.place))
                        }
                    }
                }
        }) {
            // The trailing lambda passed to the factory pops the add-place screen off the stack.
            router.pop()
        }

    private fun createPlacesChild(componentContext: AppComponentContext): AlertsComponent =
        createAlertsComponent(componentContext) {
            router.pop()
        }

    private fun createPlaceSearchChild(componentContext: AppComponentContext): PrayerTimesView =
        create(
            componentContext,
            object : PrayerTimesView.ViewDependencies {
                override val input: Observable<PrayerTimesView.Output> = this@PrayerSettingsRootComponentImpl.store
                override val output: Consumer<PrayerTimesView.Output2> =
                    Consumer {
                        when (it as PrayerTimesView.Output2) {
                            PrayerTimesView.Output2.OpenAddNewPlace -> {
                                // Pushing keeps PrayerSettings on the stack underneath, so a later
                                // pop from the add-place or alerts child returns to it.
                                router.push(Configuration.AddPlace)
                            }
                            PrayerTimesView.Output2.OpenPrayerAlerts -> {
                                router.push(Configuration.AlertsSettings)
                            }
                        }
                    }
            },
            navigateBack,
        )
}
