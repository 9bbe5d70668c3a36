/*
 * Hosts a Decompose child stack of settings screens: the general settings screen, plus
 * prayer-time, Quran and dhikr settings. The starting screen is picked from rootSettingsParam when
 * the stack is first built. createChild turns each Configuration into a Screen that wraps a child
 * component. The general screen pushes the other three in response to its events. Each pushed
 * child's back action pops the stack, and the owner's navigateBack runs only when that pop fails.
 */
package alredor.shared.app.settings

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import kotlinx.serialization.Serializable
import app.broadcast.ComponentContext as AppComponentContext
import alredor.shared.SettingsParam
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import alredor.shared.app.prayertimes.PrayerSettingsRootComponent
import alredor.shared.app.quran.QuranSettingsComponent
import alredor.shared.app.quran.QuranView2
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext

/**
 * Context and dependency members are delegated to the constructor arguments. navigateBack is the
 * exit to the owner of this whole settings stack.
 */
internal class SettingsRootComponentImpl
        (componentContext: AppComponentContext,
         dependencies: SettingsRootComponent.Dependencies,
         private val navigateBack: () -> Unit) :
    SettingsRootComponent, AppComponentContext by componentContext,
    SettingsRootComponent.Dependencies by dependencies {

    // Configurations are serializable because childStack is given Configuration.serializer() to
    // save and restore the stack.
    @Serializable
    private sealed interface Configuration {

        @Serializable
        class AppSettings(val params: SetttingsParams =
                                 SetttingsParams.None) : Configuration {
            /**
             * Equality depends only on class and params, so two AppSettings built with the same
             * params compare equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other == null || this::class != other::class) return false
                val settings = other as AppSettings
                if (params != settings.params) return false
                return true
            }

            /**
             * The hash follows params so that equal instances hash alike, keeping equals and
             * hashCode consistent.
             */
            override fun hashCode(): Int {
                return params.hashCode()
            }

            override fun toString(): String {
                return "AppSettings(params=$params)"
            }
        }

        @Serializable
        data object PrayerSettings : Configuration

        @Serializable
        data object QuranSettings : Configuration

        @Serializable
        data object DhikrSettings : Configuration
    }

    // This is the only command source for the router, so every push and pop from the child
    // callbacks goes through it.
    private val navigation = StackNavigation<Configuration>()

    // The key names this stack in saved state. With handleBackButton enabled, system back pops the
    // stack before reaching the owner.
    private val router = childStack(
        source = navigation,
        serializer = Configuration.serializer(),
        initialStack = {listOf<Configuration>(
            when(rootSettingsParam) {
                is RootSettingsParam.None -> Configuration.AppSettings()
                is RootSettingsParam.OpenUserSexSettingsSelection -> Configuration
                    .AppSettings(SetttingsParams.OpenUserSexSselection)
                is RootSettingsParam.OpenSettingsParam -> {
                    // For example, OpenSettingsParam(QuranSettings) starts the stack with only the
                    // Quran screen, with no AppSettings beneath it. Backing out of that screen
                    // then finds nothing to pop.
                    val param = (rootSettingsParam as RootSettingsParam.OpenSettingsParam).param
                    when(param){
                        SettingsParam.NoneSettings -> Configuration.AppSettings()
                        SettingsParam.QuranSettings -> Configuration.QuranSettings
                        SettingsParam.PrayerTimesSettings -> Configuration.PrayerSettings
                        SettingsParam.DhikrSettings -> Configuration.DhikrSettings
                    }
                }
            }
        )},
        key = "AppSettingsRouter",
        handleBackButton = true,
    ) { configuration, childComponentContext ->
        // Each child gets an AppComponentContext built on top of its own Decompose context
        createChild(configuration, withProfileFrom(wrapContext(childComponentContext)))
    }

    // Exposes the live stack value that the UI observes. Its active child changes with every push
    // and pop.
    override fun getScope(): Value<ChildStack<*, SettingsRootComponent.Screen>> = router

    private fun createChild(
        configuration: Configuration,
        componentContext: AppComponentContext,
    ): SettingsRootComponent.Screen {
        // The when is exhaustive over the sealed Configuration, so adding a configuration forces a
        // new branch here.
        return when (configuration) {
            is Configuration.AppSettings -> SettingsRootComponent.Screen
                .AppSettingsScreen(createAppSettingsChild(componentContext, configuration.params))

            is Configuration.PrayerSettings -> SettingsRootComponent.Screen
                .PrayerSettingsScreen(createPrayerTimesChild(componentContext))

            is Configuration.QuranSettings -> SettingsRootComponent.Screen
                .QuranSettingsScreen(createQuranChild(componentContext))

            is Configuration.DhikrSettings -> SettingsRootComponent.Screen
                .DhikrSettingsScreen(createDhikrCounterChild(componentContext))
        }
    }

    private fun createAppSettingsChild(
        componentContext: AppComponentContext, params: SetttingsParams
    ): SettingsView {
        // The general screen gets the owner's navigateBack directly, because it is never pushed
        // over another screen in this stack.
        return create(
            componentContext,
            object : SettingsView.SettingsDependencies{
                override val screenData: Consumer<SettingsView.SettingsEvent> =
                    Consumer { event ->
                        when(event) {
                            // Each event pushes a detail configuration on top of the current
                            // stack. Back from that detail then pops to this screen.
                            SettingsView.SettingsEvent.OnOpenDhikrSettings ->
                                navigation.push(Configuration.DhikrSettings)
                            SettingsView.SettingsEvent.OnOpenPrayerSettings ->
                                navigation.push(Configuration.PrayerSettings)
                            SettingsView.SettingsEvent.OnOpenQuranSettings ->
                                navigation.push(Configuration.QuranSettings)
                        }
                    }
                // Forwards the configuration's params. For example, a start with
                // OpenUserSexSettingsSelection arrives here as
                // SetttingsParams.OpenUserSexSselection.
                override val params = params

            },
            navigateBack
        )
    }

    private fun createPrayerTimesChild(componentContext: AppComponentContext): PrayerSettingsRootComponent {
        // isSuccess is false when this screen is alone in the stack, as when it was opened
        // directly via PrayerTimesSettings. In that case back leaves the settings root through
        // navigateBack.
        return alredor.shared.app.prayertimes.create(
            componentContext = componentContext,
            navigateBack = {
                navigation.pop { isSuccess -> if (!isSuccess) navigateBack() }
            }
        )
    }

    private fun createQuranChild(componentContext: AppComponentContext): QuranView2 {
        return QuranSettingsComponent(
            componentContext = componentContext,
            dependencies = object : QuranView2.Source {
                override val source: Consumer<QuranView2.QuranSettingsEvent> =
                    Consumer { event ->
                        when(event){
                            // Settings updates are received but need no action from this root.
                            QuranView2.QuranSettingsEvent.OnQuranSettingsUpdated -> {}
                        }
                    }
            },
            navigateBack = {
                navigation.pop { isSuccess -> if (!isSuccess) navigateBack() }
            }
        )
    }

    private fun createDhikrCounterChild(componentContext: AppComponentContext): DhikrCounterComponent2 {
        return alredor.shared.app.dhikrcounter.create(
            componentContext = componentContext,
            dependencies = object : DhikrCounterComponent2.Dependencies {
                // Outputs from the dhikr counter are accepted and ignored here.
                override val store: Consumer<DhikrCounterComponent2.Output> = Consumer {

                }
            },
            navigateBack = {
                navigation.pop { isSuccess -> if (!isSuccess) navigateBack() }
            }
        )
    }
}
