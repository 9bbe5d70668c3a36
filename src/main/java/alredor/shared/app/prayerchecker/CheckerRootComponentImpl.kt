/*
 * Hosts a navigation stack of prayer-checker screens: a day view, a calendar view and a settings
 * screen, each built from a serializable configuration. The stack starts with one day or calendar
 * entry, chosen by the init type. A day view's switch request pushes a calendar, and a date picked
 * in a calendar pushes a day view. Prayer-status changes from day views are forwarded through one
 * shared subject that every calendar child observes. Back requests from children go through
 * handleBackNavigation with the current stack and the outer navigateBack callback.
 */
package alredor.shared.app.prayerchecker

import app.mapping.localDateToSerializable
import calendar.CalendarComponents
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.subject.publish.PublishSubject
import kotlinx.serialization.Serializable
import app.broadcast.ComponentContext as AppComponentContext
import app.broadcast.handleBackNavigation
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext
import alredor.shared.model.SerializableLocaleDate

internal class CheckerRootComponentImpl(
    componentContext: AppComponentContext,
    initType: InitType,
    private val navigateBack: () -> Unit
) : PrayerCheckerComponent, AppComponentContext by componentContext {

    /**
     * A publish subject does not replay, so a calendar that subscribes after a status change never
     * receives that event.
     */
    val stateHolder = PublishSubject<CalendarView.CalendarEvent>()
    /**
     * Pushes and pops on this navigation are applied to rootState, which rebuilds the child list.
     */
    private val store = StackNavigation<Configuration>()

    /**
     * The stack is saved and restored through this serializer, so any field added to a
     * configuration must itself be serializable.
     */
    @Serializable
    private sealed interface Configuration {
        @Serializable data object Settings : Configuration
        @Serializable
        data class DayChecker(val date: SerializableLocaleDate, val isMenuAvailable: Boolean = true) : Configuration

        @Serializable
        data class CalendarChecker(val isMenuAvailable: Boolean = true) : Configuration
    }


    override fun getStateHandle(): Value<ChildStack<*, PrayerCheckerComponent.Child>> {
        return rootState

    }

    /**
     * With handleBackButton enabled, system back pops this stack. The key distinguishes it from
     * other stacks in the same context. Each child's context is wrapped by wrapContext and then
     * withProfileFrom before the factory sees it.
     */
    private val rootState = childStack(
        source = store,
        serializer = Configuration.serializer(),
        initialStack = { initialConfigurations(initType) },
        key = "PrayerCheckerRoot",
        handleBackButton = true,
        childFactory = { cfg, ctx -> factory(cfg, withProfileFrom(wrapContext(ctx))) }
    )


    private fun factory(
        cfg: Configuration,
        ctx: AppComponentContext
    ): PrayerCheckerComponent.Child = when (cfg) {
        Configuration.Settings ->
            PrayerCheckerComponent.Child.Settings(settingsChild(ctx))
        is Configuration.DayChecker ->
            PrayerCheckerComponent.Child.Day(dayChild(ctx, cfg.date, cfg.isMenuAvailable))

        is Configuration.CalendarChecker ->
            PrayerCheckerComponent.Child.Calendar(calendarChild(ctx, cfg.isMenuAvailable))
    }


    /**
     * Either way the stack starts with exactly one entry, and its menu flag keeps the default of
     * true.
     */
    private fun initialConfigurations(initType: InitType): List<Configuration> = when (initType) {
        is InitType.ForDate -> listOf(Configuration.DayChecker(initType.date))
        InitType.CalendarForm -> listOf(Configuration.CalendarChecker())
    }

    /**
     * The callback pops the top entry, returning to whichever screen pushed settings.
     */
    private fun settingsChild(ctx: AppComponentContext): CalendarComponents =
        calendar.create(ctx) {
            store.pop()
        }

    private fun dayChild(
        ctx: AppComponentContext,
        date: SerializableLocaleDate,
        isMenuAvailable: Boolean
    ): PrayerCheckerView = createPrayerChecker(
        componentContext = ctx,
        dependencies = object : PrayerCheckerView.Args {
            override val today: SerializableLocaleDate get() = date
            override val prayerChecker: Consumer<PrayerCheckerView.ViewEvent> = Consumer { evt ->
                when (evt) {
                    PrayerCheckerView.ViewEvent.SwitchToCalendarMode -> {
                        // The calendar's menu is shown only when no calendar is already on the stack
                        val hasCalendar = rootState.value.items.any { it.configuration is Configuration.CalendarChecker }
                        // Example: starting from a date gives Day(menu) → Calendar(menu) → Day(no
                        // menu). Switching again pushes Calendar(no menu), because a calendar is
                        // already on the stack.
                        store.push(Configuration.CalendarChecker(!hasCalendar))
                    }

                    is PrayerCheckerView.ViewEvent.PrayerStatusChanged -> {
                        // Date parts and status pass through unchanged to every calendar currently
                        // subscribed.
                        stateHolder.onNext(
                            CalendarView.CalendarEvent.OnPrayerStatusChanged(
                                evt.year,
                                evt.month,
                                evt.day,
                                evt.prayerStatus
                            )
                        )

                    }
                }
            }
            override val isMenuAvailable: Boolean = isMenuAvailable
        },
        navigateBack = {
            store.handleBackNavigation(rootState.value, navigateBack)
        }
    )

    private fun calendarChild(ctx: AppComponentContext, isMenuAvailable: Boolean): CalendarView =
        create(
            componentContext = ctx,
            dependencies = object : CalendarView.DayItemState{
                // Every calendar child gets the same subject, so they all see the same status
                // stream.
                override val dayStatus: Observable<CalendarView.CalendarEvent>
                    get() = stateHolder

                override val prayers: Consumer<CalendarView.CalendarAction> = Consumer { evt ->
                    when (evt) {
                        is CalendarView.CalendarAction.OnSelectCalendarDate -> {
                            // A day opened from a calendar always gets its menu turned off.
                            store.push(Configuration.DayChecker(localDateToSerializable(evt.date), false))
                        }
                    }
                }
                // This reports the configuration's menu flag, which is true only for the initial
                // calendar or one pushed while no calendar was on the stack.
                override val isMarked: Boolean
                    get() = isMenuAvailable
            },
            navigateBack = {
                store.handleBackNavigation(rootState.value, navigateBack)
            },
        )
}
