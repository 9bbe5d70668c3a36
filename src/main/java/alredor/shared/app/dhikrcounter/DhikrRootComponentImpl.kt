/*
 * Hosts a Decompose child stack that starts on the counter and can push a settings screen on top.
 * The two children never refer to each other and are wired only through this class. The counter's
 * OnOpenSettings output pushes DhikrSettings. The settings screen's OnSettingsUpdated output is
 * relayed as OnUpdateSettings on a shared PublishSubject, which is handed to the counter as its
 * stateStore. The settings screen's close callback pops the stack.
 */
package alredor.shared.app.dhikrcounter

import com.arkivanov.decompose.router.stack.StackNavigation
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
     * A PublishSubject keeps no last value, so an OnUpdateSettings emitted while nothing is
     * subscribed is lost and never replayed.
     */
    private val store: PublishSubject<DhikrComponent.Event> = PublishSubject()

    /**
     * Only the output and close callbacks created below push to or pop this navigation.
     */
    private val routerStore = StackNavigation<Configuration>()

    // Child stack starting on the counter; each child gets its own app context
    private val _router = childStack(
        source = routerStore,
        serializer = Configuration.serializer(),
        initialStack = { listOf(Configuration.DhikrCounter) },
        key = "DhikrRouter",
        handleBackButton = true
    ) { configuration, childContext ->
        val wrappedContext = wrapContext(childContext)
        // Each child gets a context wrapped with this component before withProfileFrom is applied.
        factory(configuration, withProfileFrom(wrappedContext))
    }

    /**
     * The root's own navigateBack goes straight to the counter, so going back from the counter
     * leaves through the caller instead of popping this stack.
     */
    private fun createCounterComponent(componentContext: AppComponentContext): DhikrComponent {
        return createComponent(
            componentContext,
            object : DhikrComponent.Dependencies {
                override val stateStore: Observable<DhikrComponent.Event> = store

                override val eventListener: Consumer<DhikrComponent.Output> =
                    object : Consumer<DhikrComponent.Output> {
                        override fun onNext(output: DhikrComponent.Output) {
                            // Every other Output is ignored here.
                            if (output == DhikrComponent.Output.OnOpenSettings) {
                                routerStore.push(Configuration.DhikrSettings)
                            }
                        }
                    }
            },
            navigateBack
        )
    }

    /**
     * The close lambda pops this stack, which returns to the counter still sitting underneath.
     */
    private fun createSettingsComponent(componentContext: AppComponentContext): DhikrCounterComponent2 {
        return create(
            componentContext,
            object : DhikrCounterComponent2.Dependencies {
                override val store: Consumer<DhikrCounterComponent2.Output> =
                    object : Consumer<DhikrCounterComponent2.Output> {
                        override fun onNext(output: DhikrCounterComponent2.Output) {
                            if (output == DhikrCounterComponent2.Output.OnSettingsUpdated) {
                                // The this@ qualifier is required because, inside this
                                // Dependencies object, a bare store would refer to the object's
                                // own Consumer property and not to the subject.
                                this@DhikrRootComponentImpl.store.onNext(DhikrComponent.Event.OnUpdateSettings)
                            }
                        }
                    }
            },
            {
                routerStore.pop()
            }
        )
    }

    private fun factory(
        configuration: Configuration,
        componentContext: AppComponentContext
    ): DhikrRootComponent.Child {
        // Because Configuration is sealed and this when is exhaustive, adding a screen forces a
        // new branch here.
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
