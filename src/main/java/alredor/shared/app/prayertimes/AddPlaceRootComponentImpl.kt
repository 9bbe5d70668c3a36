package alredor.shared.app.prayertimes

import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import g9.b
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
     * This intent channel is shared by both children: the offline-cities child writes into it and
     * the add-place child gets it as its intentChannel, so it lives here, outside either child.
     */
    private val store = fa.a<PrayerSettingsComponent.Intent>()
    private val navigation = StackNavigation<Configuration>()
    /**
     * The stack is saved and restored under "AddPlaceRoot" using Configuration.serializer(). A
     * fresh stack holds only the add-place screen.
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

    override val scope = stack

    private fun createAddPlaceComponent(componentContext: AppComponentContext): PrayerSettingsComponent {
        return createPrayerSettingsComponent(
            componentContext,
            object : PrayerSettingsComponent.Dependencies {
                override val intentChannel: fa.a_2<PrayerSettingsComponent.Intent> = store
                override val outputConsumer: z9.h_2<PrayerSettingsComponent.Action> =
                    object : z9.h_2<PrayerSettingsComponent.Action> {
                        override fun c(action: PrayerSettingsComponent.Action) {
                            when (action) {
                                is PrayerSettingsComponent.Action.OnPlacesUpdated -> output.c(
                                    AddPlaceRootComponent.Output.PlacesUpdated(action.place),
                                )
                                is PrayerSettingsComponent.Action.OnOpenOfflineCities -> navigation.b(
                                    Configuration.OfflineCities,
                                )
                            }
                        }
                    }
            },
            output = { navigateBack() },
        )
    }

    private fun createOnboardingComponent(componentContext: AppComponentContext): OfflineCitiesView {
        return createOfflineCitiesComponent(
            componentContext,
            dependencies = object : OfflineCitiesView.Dependencies {
                override val cityProvider: z9.h_2<OfflineCitiesView.Output> =
                    object : z9.h_2<OfflineCitiesView.Output> {
                        override fun c(output: OfflineCitiesView.Output) {
                            when (output) {
                                is OfflineCitiesView.Output.OnCitySelected -> {
                                    // Pop first so the add-place screen is on top again, then send
                                    // it the chosen city through the shared intent channel.
                                    // Popping keeps that child's existing instance and state.
                                    navigation.pop()
                                    store.c(PrayerSettingsComponent.Intent.SelectOfflineCity(output.city))
                                }
                            }
                        }
                    }
            },
            closeFlow = { navigation.pop() },
        )
    }

    private fun factory(
        configuration: Configuration,
        componentContext: AppComponentContext,
    ): AddPlaceRootComponent.Child {
        // Exhaustive over the sealed Configuration, so each new configuration needs its own branch
        // here.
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
     * Configurations must stay serializable because the child stack is restored from them.
     */
    @Serializable
    internal sealed interface Configuration {
        @Serializable
        data object AddPlace : Configuration

        @Serializable
        data object OfflineCities : Configuration
    }
}
