package alredor.shared.app.dhikrcounter

import g9.b
import g9.e
import kotlinx.serialization.Serializable
import app.broadcast.ComponentContext as AppComponentContext
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext

/**
 * Root component of the dhikr counter feature, switching between the counter and its settings.
 */
class DhikrRootComponentImpl(
    componentContext: AppComponentContext,
    private val navigateBack: () -> Unit
) : DhikrRootComponent, AppComponentContext by componentContext {

    @Serializable
    sealed interface Configuration {
        @Serializable
        data object DhikrCounter : Configuration

        @Serializable
        data object DhikrSettings : Configuration
    }

    /**
     * The counter reads this as its stateStore and the settings listener writes to it, so settings
     * updates reach the counter only through it.
     */
    private val store: fa.a_2<DhikrComponent.Event> = fa.a()

    private val routerStore: g9.e_2<Configuration> = g9.a()

    // Child stack starting on the counter; each child gets its own app context
    private val _router = b(
        routerStore,
        Configuration.serializer(),
        { listOf(Configuration.DhikrCounter) },
        "DhikrRouter",
        true
    ) { configuration, childContext ->
        val wrappedContext = wrapContext(childContext)
        // Each child gets a context wrapped with this component before withProfileFrom is applied.
        factory(configuration, withProfileFrom(wrappedContext))
    }

    private fun createCounterComponent(componentContext: AppComponentContext): DhikrComponent {
        return createComponent(
            componentContext,
            object : DhikrComponent.Dependencies {
                override val stateStore: ca.d_2<DhikrComponent.Event> = store

                override val eventListener: z9.h_2<DhikrComponent.Output> =
                    object : z9.h_2<DhikrComponent.Output> {
                        override fun c(output: DhikrComponent.Output) {
                            // Only OnOpenSettings reaches the router; any other output is ignored.
                            if (output == DhikrComponent.Output.OnOpenSettings) {
                                routerStore.b(Configuration.DhikrSettings)
                            }
                        }
                    }
            },
            navigateBack
        )
    }

    private fun createSettingsComponent(componentContext: AppComponentContext): DhikrSettingsComponent {
        return create(
            componentContext,
            object : DhikrSettingsComponent.Dependencies {
                override val store: z9.h_2<DhikrSettingsComponent.Output> =
                    object : z9.h_2<DhikrSettingsComponent.Output> {
                        override fun c(output: DhikrSettingsComponent.Output) {
                            if (output == DhikrSettingsComponent.Output.OnSettingsUpdated) {
                                // The qualified this is required: inside this object, store names
                                // the listener property itself.
                                this@DhikrRootComponentImpl.store.c(DhikrComponent.Event.OnUpdateSettings)
                            }
                        }
                    }
            },
            {
                // Settings closes through the router; only the counter receives navigateBack.
                routerStore.e()
            }
        )
    }

    private fun factory(
        configuration: Configuration,
        componentContext: AppComponentContext
    ): DhikrRootComponent.Child {
        // The exhaustive when means a new configuration fails to compile until it gets a branch
        // here.
        return when (configuration) {
            Configuration.DhikrCounter -> DhikrRootComponent.Child.CounterState(
                createCounterComponent(componentContext)
            )
            Configuration.DhikrSettings -> DhikrRootComponent.Child.SummaryState(
                createSettingsComponent(componentContext)
            )
        }
    }

    override val routerStack = _router
}
