/*
 * Runs a two-screen navigation stack for adding a place, with the prayer settings screen at the
 * bottom and an offline city picker pushed on top when asked for. The screens only reach each
 * other through callbacks built here. A settings action either goes to `output` or pushes the
 * picker. A city picked in the picker pops the stack and goes back to the settings screen as an
 * intent through the shared `store` subject. Back on the settings screen calls the parent's
 * `navigateBack`, and back on the picker only pops it.
 */
package alredor.shared.app.prayertimes

import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.subject.publish.PublishSubject
import kotlinx.serialization.Serializable
import app.broadcast.ComponentContext as AppComponentContext
import alredor.shared.app.onboarding.OfflineCitiesView
import alredor.shared.app.onboarding.createOfflineCitiesComponent
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext

internal class AddPlaceRootComponentImpl(
    componentContext: AppComponentContext,
    dependencies: AddPlaceRootComponent.Dependencies,
    private val navigateBack: () -> Unit,
) : AddPlaceRootComponent, AddPlaceRootComponent.Dependencies by dependencies, AppComponentContext by componentContext {

    /**
     * Intents sent here go only to whoever is subscribed at that moment, with no replay. An intent
     * sent while the settings component is not subscribed is lost.
     */
    private val store = PublishSubject<PrayerSettingsComponent.Intent2>()
    private val navigation = StackNavigation<Configuration>()
    /**
     * The stack starts with `AddPlace`. It is saved and restored through the `Configuration`
     * serializer under the key "AddPlaceRoot", and that key must be unique among the child stacks
     * of this context.
     */
    private val stack = childStack(
        source = navigation,
        handleBackButton = true,
        serializer = Configuration.serializer(),
        initialStack = { listOf(Configuration.AddPlace) },
        key = "AddPlaceRoot",
        // Each child gets an app-level context built from this component and the child's own context
        childFactory = { configuration, ctx -> factory(configuration, withProfileFrom(wrapContext(ctx))) },
    )

    override fun getScope(): Value<ChildStack<*, *>> = stack

    private fun createAddPlaceComponent(componentContext: AppComponentContext): PrayerSettingsComponent {
        return PrayerTimesComponentFactory.create(
            componentContext,
            object : PrayerSettingsComponent.Dependencies {
                // The settings component subscribes to the same subject that the picker's callback
                // writes the chosen city into.
                override val intentChannel: Observable<PrayerSettingsComponent.Intent2> = store
                override val outputConsumer: Consumer<PrayerSettingsComponent.Action> =
                    object : Consumer<PrayerSettingsComponent.Action> {
                        override fun onNext(action: PrayerSettingsComponent.Action) {
                            // `output` is not declared in this class, so it resolves through the
                            // delegated dependencies or context.
                            when (action) {
                                is PrayerSettingsComponent.Action.OnPlacesUpdated -> output.onNext(
                                    AddPlaceRootComponent.Output.PlacesUpdated(action.place),
                                )
                                is PrayerSettingsComponent.Action.OnOpenOfflineCities -> navigation.push(
                                    Configuration.OfflineCities,
                                )
                            }
                        }
                    }
            },
            navigateBack = { navigateBack() },
        )
    }

    /**
     * Builds the offline city picker, whose only output so far is a chosen city.
     */
    private fun createOnboardingComponent(componentContext: AppComponentContext): OfflineCitiesView {
        return createOfflineCitiesComponent(
            componentContext,
            dependencies = object : OfflineCitiesView.Dependencies {
                override val output: Consumer<OfflineCitiesView.Output> =
                    object : Consumer<OfflineCitiesView.Output> {
                        override fun onNext(output: OfflineCitiesView.Output) {
                            when (output) {
                                is OfflineCitiesView.Output.OnCitySelected -> {
                                    // The picker is popped before the city is sent, so the
                                    // settings screen is the top child again when it gets the
                                    // intent.
                                    navigation.pop()
                                    store.onNext(PrayerSettingsComponent.Intent2.OnSelectOfflineCity(output.city))
                                }
                            }
                        }
                    }
            },
            navigateBack = { navigation.pop() },
        )
    }

    private fun factory(
        configuration: Configuration,
        componentContext: AppComponentContext,
    ): AddPlaceRootComponent.Child {
        // This `when` covers every case of the sealed `Configuration`, so a new configuration
        // needs both a new branch here and a matching `Child` type.
        return when (configuration) {
            Configuration.AddPlace -> {
                val child = AddPlaceRootComponent.Child.AddPlaceScreenChild(createAddPlaceComponent(componentContext))
                child
            }
            Configuration.OfflineCities -> {
                val child =
                    AddPlaceRootComponent.Child.OfflineCitiesScreenChild(createOnboardingComponent(componentContext))
                child
            }
        }
    }

    /**
     * Configurations must be serializable because the child stack saves them to restore
     * navigation. Using data objects keeps equality and `toString` stable across a restore.
     */
    @Serializable
    internal sealed interface Configuration {
        @Serializable
        data object AddPlace : Configuration

        @Serializable
        data object OfflineCities : Configuration
    }
}
