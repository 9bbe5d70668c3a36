/*
 * Hosts a Decompose stack with two screens: the Quran book and its settings. A StackNavigation
 * router drives the stack, and determineInitialStack seeds it. When the book emits Idle, the
 * settings screen is pushed. When settings are updated, a shared PublishSubject relays a Clear
 * input to the book. The settings back callback pops the stack.
 */
package alredor.shared.app.quran

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.subject.publish.PublishSubject
import kotlinx.serialization.Serializable
import app.broadcast.ComponentContext as AppComponentContext
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext

internal class QuranRootComponentImpl(
    componentContext: AppComponentContext,
    dependencies: QuranRootComponent.QuranRootComponentDependencies,
) : QuranRootComponent,
    AppComponentContext by componentContext,
    QuranRootComponent.QuranRootComponentDependencies by dependencies {

    /**
     * Channel from the settings screen to the book. The book is handed it as its settings input. A
     * PublishSubject does not replay, so the book only gets inputs sent after it subscribes.
     */
    private val navigation = PublishSubject<QuranView.Input>()
    /**
     * Every push and pop goes through this router and changes which configurations are live in the
     * stack.
     */
    private val router = StackNavigation<Configuration>()

    /**
     * Decompose uses this key to save and restore the stack, so it must stay stable.
     * handleBackButton lets system back pop settings to reveal the book.
     */
    private val stack = childStack(
        source = router,
        serializer = Configuration.serializer(),
        initialStack = ::determineInitialStack,
        key = "QuranRootRouter",
        handleBackButton = true,
    ) { configuration, componentContext ->
        // Each child gets an app-level context built on top of its Decompose context.
        createChild(configuration, withProfileFrom(wrapContext(componentContext)))
    }

    override val childStack: Value<ChildStack<*, QuranRootComponent.Child>> = stack

    @Serializable
    private sealed interface Configuration {
        @Serializable
        data object QuranBook : Configuration

        @Serializable
        data object QuranSettings : Configuration
    }

    /**
     * The book always sits at the bottom. When isAvailable is true, the stack starts as
     * [QuranBook, QuranSettings], so settings shows first and back returns to the book.
     */
    private fun determineInitialStack(): List<Configuration> {
        return when {
            isAvailable -> listOf(Configuration.QuranBook, Configuration.QuranSettings)
            else -> listOf(Configuration.QuranBook)
        }
    }

    private fun createChild(config: Configuration, componentContext: AppComponentContext): QuranRootComponent.Child {
        // The when is exhaustive over the sealed Configuration, so a new configuration will not
        // compile until it is mapped here.
        return when (config) {
            Configuration.QuranBook -> QuranRootComponent.Child.Book(createBookChild(componentContext))
            Configuration.QuranSettings -> QuranRootComponent.Child.Settings(createSettingsChild(componentContext))
        }
    }

    private fun createBookChild(componentContext: AppComponentContext): QuranView {
        return QuranView(
            componentContext = componentContext,
            dependencies = object : QuranView.QuranDataSources {
                override val quranData: Consumer<QuranView.ChildEvent> = object : Consumer<QuranView.ChildEvent> {
                    override fun onNext(value: QuranView.ChildEvent) {
                        // Only Idle leads to navigation; the book's other events are ignored here.
                        if (value == QuranView.ChildEvent.Idle) {
                            router.push(Configuration.QuranSettings)
                        }
                    }
                }
                // The book reads inputs sent from the settings screen, such as Clear, from this
                // shared subject.
                override val settings = navigation
            },
        )
    }

    private fun createSettingsChild(componentContext: AppComponentContext): QuranView2 {
        val outputMapper = object : QuranView2.Source {
            override val source: Consumer<QuranView2.QuranSettingsEvent> =
                object : Consumer<QuranView2.QuranSettingsEvent> {
                    override fun onNext(value: QuranView2.QuranSettingsEvent) {
                        // Updated settings clear the book, so it reloads with them.
                        if (value is QuranView2.QuranSettingsEvent.OnQuranSettingsUpdated) {
                            navigation.onNext(QuranView.Input.Clear)
                        }
                    }
                }
        }
        // Back from settings pops the router, which leaves the book that always sits below it.
        return QuranSettingsComponent(
            componentContext = componentContext,
            dependencies = outputMapper,
            navigateBack = {
                router.pop()
            },
        )
    }
}
