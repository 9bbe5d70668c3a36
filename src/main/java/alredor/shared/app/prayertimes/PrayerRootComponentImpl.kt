/*
 * Hosts the prayer feature's navigation as a Decompose child stack, where a StackNavigation drives
 * childStack and factory turns each Configuration into a child. The prayer-times child reports
 * events through a Consumer, which brings the calendar or settings configuration to the front. The
 * calendar and settings children get a callback that pops the stack. All changes go through the
 * one stackStore, so every screen shares one history, and back presses also pop it because
 * handleBackButton is on.
 */
package alredor.shared.app.prayertimes

import alertsettings.MonthsComponent
import alertsettings.createMonthsComponent
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import kotlinx.serialization.Serializable
import app.broadcast.ComponentContext as AppComponentContext
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext

class PrayerRootComponentImpl(
    componentContext: AppComponentContext,
    dependencies: PrayerRootComponent.PrayerRootDependencies
) : PrayerRootComponent, AppComponentContext by componentContext, PrayerRootComponent.PrayerRootDependencies by dependencies {

    /**
     * This is the only navigation source for stackRouter, and every push, pop and reorder in this
     * class goes through it.
     */
    private val stackStore = StackNavigation<Configuration>()

    /**
     * In two-pane layouts the stack starts as [PrayerTimes, PrayerSettings], so settings sits
     * above prayer times and both can be shown together; a single pane starts with prayer times
     * alone.
     */
    private fun determineInitialStack(): List<Configuration> = if (isTwoPane()) {
        listOf(Configuration.PrayerTimes, Configuration.PrayerSettings)
    } else {
        listOf(Configuration.PrayerTimes)
    }

    /**
     * The stack is saved and restored under the key "PrayerRouter" with the Configuration
     * serializer, so the key must stay unique within this context.
     */
    override val stackRouter: Value<ChildStack<*, PrayerRootComponent.Child>> = childStack(
        source = stackStore,
        serializer = Configuration.serializer(),
        initialStack = ::determineInitialStack,
        key = "PrayerRouter",
        handleBackButton = true,
        childFactory = { configuration: Configuration, componentContext ->
            // Each child gets an app context bound to its own component context.
            factory(configuration, withProfileFrom(wrapContext(componentContext)))
        }
    )

    /**
     * The when covers the sealed Configuration exhaustively, so any new configuration needs a
     * branch here.
     */
    private fun factory(
        configuration: Configuration,
        componentContext: AppComponentContext
    ): PrayerRootComponent.Child = when (configuration) {
        Configuration.PrayerTimes -> PrayerRootComponent.Child.PrayerTimes(
            createPrayerTimes(componentContext)
        )
        Configuration.PrayerCalendar -> PrayerRootComponent.Child.PrayerCalendar(
            createPrayerCalendar(componentContext)
        )
        Configuration.PrayerSettings -> PrayerRootComponent.Child.PrayerSettings(
            createPrayerSettings(componentContext)
        )
    }

    /**
     * The callback pops the calendar off the stack and returns to the entry below it, such as
     * PrayerTimes.
     */
    private fun createPrayerCalendar(componentContext: AppComponentContext): MonthsComponent = createMonthsComponent(componentContext) {
        stackStore.pop()
    }

    private fun createPrayerSettings(componentContext: AppComponentContext): PrayerSettingsRootComponent = create(componentContext) {
        stackStore.pop()
    }

    private fun createPrayerTimes(componentContext: AppComponentContext): PrayerTimesView2 = createPrayerTimesComponent(
        componentContext,
        object : PrayerTimesView2.ComponentProvider {
            override val output: Consumer<PrayerTimesView2.PrayerTimesViewEvent> =
                object : Consumer<PrayerTimesView2.PrayerTimesViewEvent> {
                    override fun onNext(event: PrayerTimesView2.PrayerTimesViewEvent) {
                        when (event) {
                            PrayerTimesView2.PrayerTimesViewEvent.OnOpenSettings -> {
                                // bringToFront moves an existing PrayerSettings entry to the top
                                // instead of duplicating it, and pushes a new one only when it is
                                // absent.
                                stackStore.bringToFront(Configuration.PrayerSettings)
                            }
                            PrayerTimesView2.PrayerTimesViewEvent.OnSwitchToCalendarMode -> {
                                stackStore.bringToFront(Configuration.PrayerCalendar)
                            }
                        }
                    }
                }
        },
    )

    /**
     * These objects are serialized into the saved stack, so renaming one can keep an earlier saved
     * stack from restoring.
     */
    @Serializable
    sealed interface Configuration {

        @Serializable
        data object PrayerTimes : Configuration

        @Serializable
        data object PrayerCalendar : Configuration

        @Serializable
        data object PrayerSettings : Configuration
    }
}
