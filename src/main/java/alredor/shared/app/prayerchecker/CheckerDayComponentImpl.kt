/*
 * Drives a one-day prayer checklist screen built on an MVIKotlin store. UI calls on the component
 * become intents, and the executor answers them by reading and writing prayer statuses and excuse
 * periods through the database queries. It also calculates the day's prayer times and dispatches
 * messages, which the reducer folds into the state. The state is published as `model` through
 * `stateMapper`, and labels go through `eventMapper` to `prayerChecker`. The bootstrapper triggers
 * the first load for the state's `date`, and each later load goes through `loadStatuses`, which
 * replaces the displayed day and its items.
 */
package alredor.shared.app.prayerchecker

import calendar.StatusForPrayer
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import app.broadcast.ComponentContext
import app.db.PrayerChecker as PrayerCheckerEntity
import feed.CycleType
import feed.TaskStatus
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import app.mapping.serializableToLocalDate
import alredor.core.SexSettings
import alredor.shared.app.prayertimes.calculateTimes
import app.prefs.getAppUser
import app.settings.ObligationType
import app.settings.Prayer
import app.core.support.toStateSource
import prayer.PrayerTimesExtended
import com.arkivanov.mvikotlin.core.instancekeeper.getStore

/**
 * Screen component that serves both as the view contract and, by delegation, as the carrier of the
 * injected `Args` (database, preferences, store factory and the other members referenced
 * unqualified below).
 */
internal class CheckerDayComponentImpl(
    componentContext: ComponentContext,
    private val dependencies: PrayerCheckerView.Args,
    private val navigateBack: () -> Unit,
) : PrayerCheckerView, ComponentContext by componentContext, PrayerCheckerView.Args by dependencies {
    /**
     * Starts a nifas excuse period; the executor stores it and reloads the day.
     */
    override fun startNifasState() {
        store.accept(PrayerChecker.Intent.OnStartNifasState)
    }
    override fun dismiss() {
        navigateBack()
    }

    override fun intentBack() {
        navigateBack()
    }

    /**
     * Sends `OnSelectPreviousDate`, moving the displayed day one day back.
     */
    override fun showCalendar() {
        store.accept(PrayerChecker.Intent.OnSelectPreviousDate)
    }

    override fun cancelExcuseState() {
        store.accept(PrayerChecker.Intent.OnCancelExcuseState)
    }

    /**
     * Only changes state while a haydh setup is in progress (see the `OnExcuseDaysSelected`
     * reducer branch).
     */
    override fun selectExcuseDays(days: Int) {
        store.accept(PrayerChecker.Intent.OnSelectExcuseDays(days))
    }

    /**
     * Sends a status toggle for the tapped row; the executor decides the new status from the row's
     * stored checker.
     */
    override fun showRow(item: StatusForPrayer) {
        store.accept(PrayerChecker.Intent.OnTogglePrayerStatus(item))
    }

    override fun cancelOngoingExcuse(state: ExcuseState.Ongoing) {
        // Only the excuse record's id is passed; the executor stamps the end time itself.
        store.accept(PrayerChecker.Intent.OnFinishExuseState(state.id))
    }

    override fun selectExcuseType(type: CycleType) {
        // Ignored unless the user's sex settings are female, because the executor only dispatches
        // in that case.
        store.accept(PrayerChecker.Intent.OnSelectExcuseType(type))
    }

    override fun startHaydhState(state: ExcuseSetupState.ExcuseStartHaydh) {
        // Only the chosen day count is taken from the setup state; type and start time are fixed
        // by the executor.
        store.accept(PrayerChecker.Intent.OnStartHaydhState(state.days))
    }

    override fun hideLoading() {
        // Sends `OnSelectNextDate`, which advances the displayed day but never past the store's
        // initial `date`.
        store.accept(PrayerChecker.Intent.OnSelectNextDate)
    }

    override fun onSwitchToCalendarMode() {
        store.accept(PrayerChecker.Intent.OnSwitchToCalendarMode)
    }

    override fun closeExcuseState() {
        store.accept(PrayerChecker.Intent.OnCloseExcuseState)
    }

    /**
     * Kept in `instanceKeeper`, so the same store and its loaded state are reused when the
     * component is recreated with the same keeper.
     */
    private val store: PrayerChecker =
        instanceKeeper.getStore {
            CheckerStore()
        }

    /**
     * Every store state is mapped through `stateMapper`, so the view only ever sees
     * `PrayerCheckerView.Model`.
     */
    override val model: Value<PrayerCheckerView.Model> = store.toStateSource().map(stateMapper)

    init {
        // With `CREATE_DESTROY`, store labels reach `prayerChecker` only between the lifecycle's
        // create and destroy events.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(eventMapper) bindTo prayerChecker
        }
    }


    /**
     * Handles intents and the bootstrap action. It performs all database work and time
     * calculation, then turns the results into `CheckerMessage`s and outputs.
     */
    private inner class CheckerExecutor: CoroutineExecutor<PrayerChecker.Intent, Unit, PrayerChecker.State, CheckerMessage, PrayerChecker.Output>() {
        /**
         * The single `Unit` action comes from `SimpleBootstrapper`, so this runs once at store
         * start and loads the initial `date`.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                loadStatuses(state().date)
            }
        }

        override fun executeIntent(intent: PrayerChecker.Intent) {
            when (intent) {
                PrayerChecker.Intent.OnSwitchToCalendarMode -> publish(PrayerChecker.Output.OnSwitchToCalendarMode)
                PrayerChecker.Intent.OnStartNifasState -> {
                    scope.launch {
                        val now = Clock.System.now()
                        // Stores a new excuse that starts now, has no end time, and runs for a
                        // fixed 40 days. The reload then picks it up as an ongoing excuse when the
                        // shown day is today.
                        database.prayerCheckerQueries.insertExcuseChecker(now, null, CycleType.Nifas, 40, now)
                        loadStatuses(state().date)
                    }
                }

                is PrayerChecker.Intent.OnTogglePrayerStatus -> {
                    val checker = intent.item.checker
                    // Missed, Pending and Excuse all become Done, and only Done flips back to
                    // Missed. For example, tapping a Done row twice gives Missed and then Done.
                    val toNewStatus = when (checker.status) {
                        TaskStatus.Missed -> TaskStatus.Done
                        TaskStatus.Done -> TaskStatus.Missed
                        TaskStatus.Pending -> TaskStatus.Done
                        TaskStatus.Excuse -> TaskStatus.Done
                    }
                    val now = Clock.System.now()
                    // These are the statuses stored before this toggle. Prayers absent here are
                    // the ones that only had a generated, unsaved item until now.
                    val nextReasonStatus = database.prayerCheckerQueries.statusesForDate(checker.year, checker.month, checker.day).executeAsList()
                    val missedStatuses = state().items
                    // Lists the day's obligatory prayers other than the tapped one, as candidates
                    // for back-filling.
                    val pendingPrayers = Prayer.values().filter { it.type == ObligationType.ObligatoryType && it != checker.prayer }
                    val queries = database.prayerCheckerQueries
                    // The tapped prayer's update and the back-filled rows are written in one
                    // transaction.
                    queries.transaction {
                        val time = checker.time
                        queries.updatePrayerStatus(toNewStatus, time, Clock.System.now(), checker.year, checker.month, checker.day, checker.prayer, Clock.System.now())

                        // Other obligatory prayers of the day without a stored status are recorded as missed once their time has passed
                        pendingPrayers.forEach { reasonedPrayer ->
                            if (nextReasonStatus.none { it.prayer == reasonedPrayer }) {
                                // Obligations that are no prayer time of the day (fasting) have no item.
                                val missed = missedStatuses.firstOrNull { it.checker.prayer == reasonedPrayer } ?: return@forEach
                                // `time` here is the missed item's checker, not a timestamp. Its
                                // date fields and `time` locate the row to write.
                                val time = missed.checker
                                // Only prayers whose time is already past are marked Missed. For
                                // example, toggling Dhuhr at 14:00 stores Fajr as Missed but
                                // leaves a 20:00 Isha unwritten.
                                if (time.time < now) {
                                    queries.updatePrayerStatus(TaskStatus.Missed, time.time, Clock.System.now(), time.year, time.month, time.day, reasonedPrayer, Clock.System.now())
                                }
                            }
                        }
                    }
                    // The reducer matches the old checker by equality. The new checker uses the
                    // pre-write fields except for `status`.
                    dispatch(CheckerMessage.OnStatusUpdated(checker, checker.copy(status = toNewStatus)))
                    // Re-reads the day after the writes, so the output carries every stored row,
                    // including the back-filled ones.
                    val list =
                        database.prayerCheckerQueries.statusesForDate(checker.year, checker.month, checker.day)
                            .executeAsList()
                    publish(PrayerChecker.Output.OnPrayerStatusChanged(checker.year, checker.month, checker.day, list))
                }

                PrayerChecker.Intent.OnSelectPreviousDate -> {
                    scope.launch {
                        // Steps back from the displayed day (`dateOfTime`), not from the initial
                        // `date`, so repeated calls keep going one day further back.
                        val nextDate = state().dateOfTime.minus(1, DateTimeUnit.DAY)
                        loadStatuses(nextDate)
                    }
                }

                PrayerChecker.Intent.OnSelectNextDate -> {
                    scope.launch {
                        val oldDate = state()
                        val newDate = oldDate.dateOfTime.plus(1, DateTimeUnit.DAY)
                        // Never move past the initial date
                        if (newDate <= oldDate.date) {
                            loadStatuses(newDate)
                        }
                    }
                }
                is PrayerChecker.Intent.OnSelectExcuseType -> {
                    // Female settings supply both the permission to set up an excuse and the
                    // default day count passed to the reducer.
                    val sexSettings = state().sexSettings
                    if (sexSettings is SexSettings.FemaleSettings) {
                        dispatch(CheckerMessage.OnExcuseTypeSelected(intent.type, sexSettings.days))
                    }
                }

                is PrayerChecker.Intent.OnSelectExcuseDays -> dispatch(CheckerMessage.OnExcuseDaysSelected(intent.days))
                PrayerChecker.Intent.OnCancelExcuseState -> {
                    dispatch(CheckerMessage.OnExcuseCanceled)
                }

                is PrayerChecker.Intent.OnStartHaydhState -> {
                    scope.launch {
                        val now = Clock.System.now()
                        // A haydh excuse is stored like nifas, but its duration comes from the
                        // days chosen during setup.
                        database.prayerCheckerQueries.insertExcuseChecker(now, null, CycleType.Haydh, intent.days, now)
                        loadStatuses(state().date)
                    }
                }
                is PrayerChecker.Intent.OnFinishExuseState -> {
                    // The end time is taken before launching, so the database row and the
                    // dispatched message carry the same instant.
                    val now = Clock.System.now()
                    scope.launch {
                        database.prayerCheckerQueries.updateExcuseEndTime(now, intent.id)
                        dispatch(CheckerMessage.OnExcuseFinished(now))
                        // Stops the media service only after the end time is stored and the state
                        // has become Finished.
                        mediaService.stop()
                    }
                }

                PrayerChecker.Intent.OnCloseExcuseState -> {
                    // Resets the excuse panel to an idle, available setup, whatever the current
                    // excuse state is.
                    dispatch(CheckerMessage.OnExcuseStateClosed)
                }
            }
        }


        /**
         * Loads everything the screen needs for day `d` and dispatches it in one
         * `OnLoadedStatuses`. If no app user is stored, nothing is dispatched and the state is
         * left as it was.
         */
        private suspend fun loadStatuses(d: LocalDate) {
            val appUser = getAppUser(preferences.store())
            if (appUser != null) {
                val timeZoneMode = TimeZone.currentSystemDefault()
                // Only the user's first place is used, both for its calculation method and for
                // computing the times.
                val place = appUser.places.first()

                val methodNameId = place.methodNameId

                val sexSettings = appUser.sexSettings
                val excuseState = if (sexSettings is SexSettings.FemaleSettings) {
                    val now = Clock.System.now()
                    val today = now.toLocalDateTime(timeZoneMode).date
                    val isToday = d isSameDay today
                    // Excuse state is only looked up for the current local day and only when
                    // `useHaydhState` is on. Every other day gets `None`.
                    if (sexSettings.useHaydhState && isToday) {
                        // Inside this branch `isToday` is true, so the excuse is looked up at the
                        // current instant.
                        val excuseDate = if (isToday) now else d.atStartOfDayIn(timeZoneMode)
                        val startedExcuse = database.prayerCheckerQueries.excuseStateFor(excuseDate).executeAsOneOrNull()
                        if (startedExcuse != null) {
                            val endTime = startedExcuse.endTime
                            // A stored excuse without an end time is still running. One with an
                            // end time is shown as finished.
                            if (endTime == null) {
                                ExcuseState.Ongoing(startedExcuse.id, startedExcuse.startTime, startedExcuse.state)
                            } else {
                                ExcuseState.Finished(type = startedExcuse.state, startTime = startedExcuse.startTime, endTime = endTime)
                            }
                        } else if (isToday) {
                            ExcuseState.Available(ExcuseSetupState.ExcuseIdle)
                        } else {
                            ExcuseState.None
                        }
                    } else {
                        ExcuseState.None
                    }
                } else {
                    ExcuseState.None
                }

                // The place's method id must match exactly one stored method, because
                // `executeAsOne` is used.
                val method = database.prayerMethodQueries.findByNameId(methodNameId).executeAsOne()
                val battery = calculateTimes(place, method, timeZoneMode, d.atStartOfDayIn(timeZoneMode))

                // Drops prayer times of `OtherType`, so only obligation-typed entries become rows.
                val times = (battery.prayerTimes as PrayerTimesExtended).items().filter { it.name.type != ObligationType.OtherType }
                // Holds the statuses already stored for the day, looked up below by prayer name.
                val timeIndex = database.prayerCheckerQueries.statusesForDate(d.year, d.monthNumber, d.dayOfMonth).executeAsList()

                dispatch(
                    CheckerMessage.OnLoadedStatuses(
                        d,
                        times.map {
                            val time = it.time as Instant
                            val dateTime = time.toLocalDateTime(timeZoneMode)
                            // A prayer with no stored row gets a Missed checker dated from its own
                            // local time. This checker is not written to the database here.
                            val dayStatus = timeIndex.firstOrNull { status -> status.prayer == it.name } ?: PrayerCheckerEntity(
                                dateTime.year,
                                dateTime.monthNumber,
                                dateTime.dayOfMonth,
                                it.name,
                                time,
                                TaskStatus.Missed,
                                Clock.System.now(),
                                Clock.System.now()
                            )
                            // A row is active once its time has passed, unless an ongoing excuse
                            // started before it. With an excuse started at 12:00, a 05:00 Fajr is
                            // inactive, while a 13:00 Dhuhr is active once 13:00 has passed.
                            StatusForPrayer(it.name, time < Clock.System.now() && (excuseState !is ExcuseState.Ongoing || excuseState.startTime >= time), dayStatus)
                        },
                        excuseState,
                        sexSettings
                    )
                )
            }
        }
    }

    /**
     * Messages are internal to this component and flow only from `CheckerExecutor` to
     * `CheckerReducer`.
     */
    private sealed interface CheckerMessage {
        data class OnLoadedStatuses(val date: LocalDate, val statuses: List<StatusForPrayer>, val excuseState: ExcuseState, val sexSettings: SexSettings) : CheckerMessage
        data class OnStatusUpdated(val checker: PrayerCheckerEntity, val newChecker: PrayerCheckerEntity) : CheckerMessage
        data class OnExcuseTypeSelected(val type: CycleType, val days: Int): CheckerMessage
        data class OnExcuseFinished(val endTime: Instant): CheckerMessage
        data class OnExcuseDaysSelected(val days: Int): CheckerMessage
        data object OnExcuseCanceled: CheckerMessage
        data object OnExcuseStateClosed: CheckerMessage
    }



    /**
     * Store delegate created by `storeFactory`. Its initial state starts with `date` set to the
     * injected `today`, and `dateOfTime` and the items are filled by the first load.
     */
    private inner class CheckerStore(): PrayerChecker, Store<PrayerChecker.Intent, PrayerChecker.State, PrayerChecker.Output> by storeFactory.create(
        name = "PrayerCheckerStore",
        initialState = PrayerChecker.State(
            menuAvailable = isMenuAvailable,
            date = serializableToLocalDate(today),
        ),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = { CheckerExecutor() },
        reducer = CheckerReducer
    )

    /**
     * Pure state transitions. Excuse setup messages only change an `Available` excuse state, and
     * any other excuse state passes through unchanged.
     */
    private object CheckerReducer : Reducer<PrayerChecker.State, CheckerMessage> {
        override fun PrayerChecker.State.reduce(msg: CheckerMessage): PrayerChecker.State {
            val oldState = this
            when (msg) {
                is CheckerMessage.OnStatusUpdated -> {
                    // Items are matched by full checker equality. The replaced item takes the new
                    // checker's prayer and is marked active.
                    return oldState.copy(items = oldState.items.map { eachItem ->
                        if (eachItem.checker == msg.checker) {
                            StatusForPrayer(msg.newChecker.prayer, true, msg.newChecker)
                        } else {
                            eachItem
                        }
                    })
                }

                is CheckerMessage.OnExcuseTypeSelected -> {
                    val excuseState = oldState.excuseState
                    var newExcuseState = excuseState
                    if (excuseState is ExcuseState.Available) {
                        // A type can only be chosen from the idle step. Haydh starts with the
                        // settings' day count and the range 3..7, while nifas needs no day choice.
                        newExcuseState = excuseState.copy(params = when (excuseState.params) {
                            is ExcuseSetupState.ExcuseIdle -> when (msg.type) {
                                CycleType.Nifas -> ExcuseSetupState.ExcuseStartNifas
                                CycleType.Haydh -> ExcuseSetupState.ExcuseStartHaydh(msg.days, 3..7)
                            }
                            else -> excuseState.params
                        })
                    }
                    return oldState.copy(excuseState = newExcuseState)
                }

                is CheckerMessage.OnExcuseDaysSelected -> {
                    val excuseState = oldState.excuseState
                    var newExcuseState = excuseState
                    if (excuseState is ExcuseState.Available) {
                        // Only an in-progress haydh setup takes the new day count. Any other setup
                        // step is kept as it is.
                        newExcuseState = excuseState
                            .copy(params = if (excuseState.params is ExcuseSetupState.ExcuseStartHaydh) {
                                excuseState.params.copy(days = msg.days)
                            } else {
                                excuseState.params
                            })
                    }
                    return oldState.copy(excuseState = newExcuseState)
                }
                CheckerMessage.OnExcuseCanceled -> {
                    val excuseState = oldState.excuseState
                    var newExcuseState = excuseState
                    if (excuseState is ExcuseState.Available) {
                        // Returns the setup to idle without touching an ongoing or finished
                        // excuse.
                        newExcuseState = excuseState.copy(params = ExcuseSetupState.ExcuseIdle)
                    }
                    return oldState.copy(excuseState = newExcuseState)
                }

                is CheckerMessage.OnExcuseFinished -> {
                    var excuseState = oldState.excuseState
                    if (excuseState is ExcuseState.Ongoing) {
                        // Keeps the type and start time of the running excuse and adds the end
                        // time from the executor.
                        excuseState = ExcuseState.Finished(excuseState.type, excuseState.startTime, msg.endTime)
                    }
                    return oldState.copy(excuseState = excuseState)
                }
                is CheckerMessage.OnExcuseStateClosed -> {
                    return oldState.copy(excuseState = ExcuseState.Available(ExcuseSetupState.ExcuseIdle))
                }
                is CheckerMessage.OnLoadedStatuses -> {
                    // Replaces the displayed day and everything derived from it, while the initial
                    // `date` used as the forward limit stays unchanged.
                    return oldState.copy(dateOfTime = msg.date, items = msg.statuses, sexSettings = msg.sexSettings, excuseState = msg.excuseState)
                }
            }
        }
    }
}
