/*
 * Drives the settings screen with an MVIKotlin store. Each public view method only turns a call
 * into a SettingsContract event. The executor loads all initial data from Calculator when the
 * store starts, then handles each event: it reads the current state, saves through Calculator,
 * preferences or updater classes, and dispatches SettingsMessage values. SettingsReducer folds
 * those messages into State. In State, settings stays null until the initial load arrives, and
 * options holds whichever selection is open. State reaches the view as a Value of Model, and
 * published effects become screen events while the lifecycle is between create and destroy.
 */
package alredor.shared.app.settings

import app.quran2.Reciter2
import app.broadcast.ComponentContext
import app.calculator.Calculator
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import com.badoo.reaktive.observable.map
import app.permission.extra.DeviceExtraPermission
import app.db.PrayerMethod
import app.db.QuranReciter
import app.settings.Gender
import app.settings.Languages
import app.settings.Prayer
import app.settings.Theme
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import alredor.core.AppUser
import alredor.core.Language
import alredor.core.MosqueTime
import alredor.core.SilentMode
import alredor.core.TimeDiff
import alredor.core.UserPlace
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import settings.SettingsData
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.StoreFactory
import app.db.AppContact
import app.settings.getDeviceName
import app.settings.getVersionCode
import app.settings.getVersionName
import prayer.PrayerTimesExtended
import app.prefs.getFcmToken
import app.prefs.getAppUser
import app.prefs.setAppUser
import app.prefs.PrefsStore

/**
 * Default implementation of [SettingsView].
 */
class SettingsComponentImpl(
    componentContext: ComponentContext,
    dependencies: SettingsView.SettingsDependencies,
    private val navigateBack: () -> Unit,
) : SettingsView, KoinComponent, ComponentContext by componentContext,
    SettingsView.SettingsDependencies by dependencies {

    // Preferences, database and mediaService come from the component context.
    internal val dataStoreHolder: PrefsStore get() = preferences.store()


    /**
     * Built from the context's preferences store, database and mediaService. The executor does its
     * loading and saving through it, always inside its own coroutines.
     */
    internal val calculator: Calculator = Calculator(preferences.store(), database, mediaService)

    /**
     * The bootstrapper sends one Unit action right after creation, which makes executeAction load
     * the data. The initial State(null) means settings is null until that load dispatches, so
     * every event that needs settings is dropped before then.
     */
    private val store = instanceKeeper.getOrCreateStore {
        object : SettingsContract,
            Store<SettingsContract.Event, SettingsContract.State, SettingsContract.Effect> by storeFactory.create(
                name = "SettingsStore",
                initialState = SettingsContract.State(null),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = { SettingsExecutor() },
                reducer = SettingsReducer,
            ) {}
    }

    /**
     * getBindings returns this same object, so each new store state reaches the view as a fresh
     * Model built by stateToModelMapper.
     */
    private val stateHolder = store.toStateSource().map(stateToModelMapper)

    init {
        // CREATE_DESTROY starts the binding when the lifecycle is created and stops it when it is
        // destroyed. Only effects published in that span are mapped and pushed to screenData.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(intentToOutputMapper) bindTo screenData
        }
    }

    // Moves the mosque time earlier; for a rounded time the hour may not drift more than one hour from the prayer.
    private fun decrementTime(time: MosqueTime, current: Instant, previous: Instant): MosqueTime {
        // Moves the iqama one minute earlier. None becomes Delayed(-1). BeforeNext grows its
        // duration by one, capped at half the minutes from previous to current. Delayed shrinks
        // its delay by one, floored at minus that half. Example: with current 13:00 and previous
        // 12:00 the limit is 30, so Delayed(-30) stays -30 and BeforeNext(30) stays 30.
        val newDiff = when (val diff = time.iqamaDiff) {
            TimeDiff.None -> TimeDiff.Delayed(-1)
            is TimeDiff.BeforeNext -> {
                val limit = ((current - previous).inWholeMinutes / 2).toInt()
                diff.copy(duration = (diff.duration + 1).coerceAtMost(limit))
            }
            is TimeDiff.Delayed -> {
                val limit = -((current - previous).inWholeMinutes / 2).toInt()
                diff.copy(delay = (diff.delay - 1).coerceAtLeast(limit))
            }
            is TimeDiff.Rounded -> {
                // Steps the start minute back with a borrow: 13:00 gives minute -1, so hour 12 and
                // minute (0 + 59) % 60 = 59. The new hour is compared with current's hour in the
                // system time zone. This return leaves the function, so the copy below is skipped
                // for Rounded.
                val minute = diff.startMinute - 1
                val hour = if (minute < 0) diff.startHour - 1 else diff.startHour
                val newMinute = if (minute < 0) (diff.startMinute + 59) % 60 else minute
                return if (abs(hour - current.toLocalDateTime(TimeZone.currentSystemDefault()).hour) > 1) {
                    time
                } else {
                    time.copy(iqamaDiff = diff.copy(startHour = hour, startMinute = newMinute))
                }
            }
        }
        return time.copy(iqamaDiff = newDiff)
    }

    /**
     * Shortens the duration by one minute, never below 10. A duration already at or under 10
     * becomes exactly 10.
     */
    private fun decrementDuration(time: MosqueTime): MosqueTime =
        time.copy(duration = max(time.duration - 1, 10))

    // Moves the mosque time later; for a rounded time the hour may not drift more than one hour from the prayer.
    private fun incrementTime(time: MosqueTime, current: Instant, next: Instant): MosqueTime {
        // Moves the iqama one minute later. None returns Delayed(1) at once. BeforeNext shrinks
        // its duration by one, floored at 30, which is the reverse of decrementTime. Delayed grows
        // its delay by one, capped at half the minutes from current to next. Example: current
        // 15:30 and next 18:00 give 150 / 2 = 75, so Delayed(75) stays 75.
        val newDiff = when (val diff = time.iqamaDiff) {
            TimeDiff.None -> return time.copy(iqamaDiff = TimeDiff.Delayed(1))
            is TimeDiff.BeforeNext -> diff.copy(duration = max(diff.duration - 1, 30))
            is TimeDiff.Delayed -> {
                val limit = ((next - current).inWholeMinutes / 2).toInt()
                diff.copy(delay = (diff.delay + 1).coerceAtMost(limit))
            }
            is TimeDiff.Rounded -> {
                // Carries into the hour: 13:59 gives minute 60, so hour 14 and minute 0. The same
                // local-hour check against current applies, and its return skips the copy below.
                val minute = diff.startMinute + 1
                val hour = if (minute >= 60) diff.startHour + 1 else diff.startHour
                val newMinute = minute % 60
                return if (abs(hour - current.toLocalDateTime(TimeZone.currentSystemDefault()).hour) > 1) {
                    time
                } else {
                    time.copy(iqamaDiff = diff.copy(startHour = hour, startMinute = newMinute))
                }
            }
        }
        return time.copy(iqamaDiff = newDiff)
    }

    /**
     * Lengthens the duration by one minute, never above 40. A value already over 40 becomes 40.
     */
    private fun incrementDuration(time: MosqueTime): MosqueTime =
        time.copy(duration = min(time.duration + 1, 40))

    /**
     * dismiss and navigateBack both run the constructor callback directly, without going through
     * the store.
     */
    override fun dismiss() = navigateBack.invoke()

    override fun navigateBack() = navigateBack.invoke()

    /**
     * From here on, each view method only forwards its call to the store as an event. The event,
     * not the method name, decides what happens.
     */
    override fun showProgress() = store.accept(SettingsContract.Event.OnClickAppVersion)

    override fun getBindings(): Value<SettingsView.Model> = stateHolder

    override fun openQuranSettings() = store.accept(SettingsContract.Event.OnOpenQuranSettings)

    override fun openPrayerSettings() = store.accept(SettingsContract.Event.OnOpenPrayerSettings)

    override fun openDhikrSettings() = store.accept(SettingsContract.Event.OnOpenDhikrSettings)

    /**
     * showLoading opens the theme choice. It has no effect until settings and their appTheme are
     * loaded.
     */
    override fun showLoading() = store.accept(SettingsContract.Event.OnOpenAppThemeSelection)

    /**
     * Sends the given theme to be saved. The open selection closes once saving finishes.
     */
    override fun removeLocation(theme: Theme) = store.accept(SettingsContract.Event.OnSelectAppTheme(theme))

    /**
     * Opens the language list with the user's current language preselected, once settings are
     * loaded.
     */
    override fun showError() = store.accept(SettingsContract.Event.OnOpenLanguageSelection)

    /**
     * Only asks calculator to refresh. No message follows, so the screen state stays as it is.
     */
    override fun onResume() = store.accept(SettingsContract.Event.OnRefresh)

    /**
     * Lists the extra permissions from the loaded settings. showItems then opens one and removes
     * it from that list.
     */
    override fun closeScreen() = store.accept(SettingsContract.Event.OnShowExtraPermissions)

    override fun showItems(permission: DeviceExtraPermission) =
        store.accept(SettingsContract.Event.OnOpenExtraPermission(permission))

    /**
     * The Long is the widget color; it is saved and then stored as a Custom color.
     */
    override fun setTimestamp(result: Long) {
        store.accept(SettingsContract.Event.OnUpdateWidgetColor(result))
    }

    override fun showTextZoom() = store.accept(SettingsContract.Event.OnShowEditTextZoom)

    override fun openSexSelection() = store.accept(SettingsContract.Event.OnStartUserSexSelection)

    override fun showDialog(userSex: Gender) =
        store.accept(SettingsContract.Event.OnSelectUserSex(userSex))

    override fun checkSilentMode() = store.accept(SettingsContract.Event.OnCheckSilentMode)

    override fun setEnabledFlag(enabled: Boolean) =
        store.accept(SettingsContract.Event.OnChangeSilentMode(enabled))

    /**
     * Sends the haydh state, which FemaleSettingsUpdater handles.
     */
    override fun setVisibleFlag(enabled: Boolean) = store.accept(SettingsContract.Event.OnSelectUseHaydhState(enabled))

    override fun setChecked(enabled: Boolean) =
        store.accept(SettingsContract.Event.OnToggleVibration(enabled))

    /**
     * showSelection moves a prayer's time later, showPicker earlier, showOptions shortens its
     * duration and removeOption lengthens it. All four act only while male settings are open in
     * the sex selection.
     */
    override fun showSelection(prayerTime: Prayer) =
        store.accept(SettingsContract.Event.OnIncrementTimeForPrayer(prayerTime))

    override fun showPicker(prayerTime: Prayer) =
        store.accept(SettingsContract.Event.OnDecrementTimeForPrayer(prayerTime))

    override fun showOptions(prayerTime: Prayer) =
        store.accept(SettingsContract.Event.OnDecrementDurationForPrayer(prayerTime))

    /**
     * Changes silent mode for one prayer through PrayerOffsetSilentUpdater.
     */
    override fun updateOption(prayerTime: Prayer, blocking: Boolean) =
        store.accept(SettingsContract.Event.OnChangeSilentModeForPrayer(prayerTime, blocking))

    override fun removeOption(prayerTime: Prayer) =
        store.accept(SettingsContract.Event.OnIncrementDurationForPrayer(prayerTime))

    /**
     * Closes whichever selection is open by setting options to None.
     */
    override fun finishLoading() = store.accept(SettingsContract.Event.OnDismissOption)

    override fun hideLoading() {
        store.accept(SettingsContract.Event.OnShowWidgetColorSelection)
    }

    /**
     * retry zooms text in and refreshContent zooms out, each by a factor of 1.1.
     */
    override fun retry() {
        store.accept(SettingsContract.Event.OnTextZoomIn)
    }

    override fun refreshContent() {
        store.accept(SettingsContract.Event.OnTextZoomOut)
    }

    /**
     * Saves the language and closes the selection, without the refresh that IntentLanguageChanged
     * also runs.
     */
    override fun showMessage(language: Language) = store.accept(SettingsContract.Event.OnLanguageSelected(language))

    /**
     * Handles every store event. As an inner class it reaches the component's calculator,
     * mediaService, database and time helpers directly. Branches that need loaded data read
     * state() synchronously and return early. Work that saves runs in scope coroutines, which
     * dispatch only after that work returns.
     */
    internal inner class SettingsExecutor :
        CoroutineExecutor<SettingsContract.Event, Unit, SettingsContract.State, SettingsMessage, SettingsContract.Effect>() {

        // The updaters in this package dispatch their results through this.
        internal fun dispatchMessage(msg: SettingsMessage) = dispatch(msg)

        // Runs once, for the bootstrapper's Unit action. All calculator values are read one after
        // another in a single coroutine and dispatched together, so the reducer fills settings in
        // one step.
        override fun executeAction(action: Unit) {
            scope.launch {
                dispatch(
                    SettingsMessage.OnInitialDataLoaded(
                        user = calculator.user(),
                        appTheme = calculator.appTheme(),
                        place = calculator.place(),
                        method = calculator.method(),
                        quranBook = calculator.quranBook(),
                        quranReciter = calculator.quranReciter(),
                        dhikrColor = calculator.dhikrColor(),
                        dhikrCount = calculator.dhikrCount(),
                        contacts = calculator.contacts(),
                        socials = calculator.socials(),
                        appVersion = calculator.appVersion(),
                        extraPermissions = calculator.extraPermissions(),
                        isWidgetAvailable = calculator.isWidgetAvailable(),
                        widgetColor = calculator.widgetColor(),
                        uiScale = calculator.uiScale(),
                        silentModePermissionGranted = calculator.isSilentModePermissionGranted(),
                    )
                )
            }
        }

        override fun executeIntent(intent: SettingsContract.Event) {
            // A return in any branch leaves executeIntent, which drops the event without
            // dispatching a message.
            when (intent) {
                is SettingsContract.Event.OnOpenQuranSettings -> publish(SettingsContract.Effect.OnOpenQuranSettings)
                is SettingsContract.Event.OnOpenPrayerSettings -> publish(SettingsContract.Effect.OnOpenPrayerSettings)
                is SettingsContract.Event.OnOpenDhikrSettings -> publish(SettingsContract.Effect.OnOpenDhikrSettings)
                is SettingsContract.Event.OnOpenAppThemeSelection -> {
                    // Needs both loaded settings and a non-null appTheme. The three themes are
                    // always offered in System, Light, Dark order.
                    val settings = state().settings ?: return
                    val theme = settings.appTheme ?: return
                    dispatch(
                        SettingsMessage.OnAppThemesOpened(theme, listOf(Theme.System, Theme.Light, Theme.Dark))
                    )
                }
                is SettingsContract.Event.OnSelectAppTheme -> scope.launch {
                    // The theme is saved before the message is sent. If setAppTheme throws, the
                    // state and the open selection stay unchanged.
                    calculator.setAppTheme(intent.theme)
                    dispatch(SettingsMessage.OnAppThemeSelected(intent.theme))
                }
                is SettingsContract.Event.OnOpenLanguageSelection -> {
                    val settings = state().settings ?: return
                    // Languages.languages supplies the full list, with the user's language as the
                    // selected entry.
                    dispatch(SettingsMessage.OnLanguageOptionOpened(settings.user.language, Languages.languages))
                }
                is SettingsContract.Event.OnDismissOption -> dispatch(SettingsMessage.OnOptionDismissed)
                is SettingsContract.Event.OnRefresh -> scope.launch {
                    calculator.refresh()
                }
                is SettingsContract.Event.OnLanguageSelected -> scope.launch {
                    // setLanguage returns the updated user, which replaces the user in settings
                    // and closes the selection.
                    dispatch(SettingsMessage.OnUserReloaded(calculator.setLanguage(intent.language)))
                }
                SettingsContract.Event.OnShowExtraPermissions -> {
                    // filterIsInstance keeps only DeviceExtraPermission entries. If settings or
                    // the list is null, the event is dropped.
                    val permissions = state().settings?.extraPermissions?.filterIsInstance<DeviceExtraPermission>() ?: return
                    dispatch(SettingsMessage.OnExtraPermissionsShown(permissions))
                }
                is SettingsContract.Event.OnOpenExtraPermission -> {
                    // The permission is opened first. The reducer then removes it from the list by
                    // equality and closes the selection.
                    mediaService.openExtraPermission(intent.permission.permissionId)
                    dispatch(SettingsMessage.OnExtraPermissionOpened(intent.permission))
                }
                SettingsContract.Event.OnShowWidgetColorSelection -> {
                    val settings = state().settings ?: return
                    // Default is passed on as null and a Custom color as its value.
                    val color = when (settings.widgetColor) {
                        WidgetColor.Default -> null
                        is WidgetColor.Custom -> settings.widgetColor.color
                    }
                    dispatch(SettingsMessage.OnWidgetColorSelectionShown(color))
                }
                is SettingsContract.Event.OnUpdateWidgetColor -> scope.launch {
                    // The color is saved first. The reducer then stores Custom(color), and it
                    // updates the open selection only if that selection is still a
                    // WidgetColorSelection.
                    calculator.setWidgetColor(intent.color)
                    dispatch(SettingsMessage.OnWidgetColorChanged(intent.color))
                }
                is SettingsContract.Event.OnShowEditTextZoom -> {
                    val settings = state().settings ?: return
                    // Opens the text zoom editor once settings are loaded.
                    dispatch(SettingsMessage.OnEditTextZoomShown(settings.uiScale))
                }
                is SettingsContract.Event.OnTextZoomOut -> {
                    val settings = state().settings ?: return
                    // No bounds apply: a scale of 1.1 becomes 1.0 here, and 1.0 becomes about
                    // 0.909. The new scale is worked out from the state when the event arrives,
                    // but the view shows it only after setUiScale returns.
                    val uiScale = settings.uiScale / 1.1f
                    scope.launch {
                        calculator.setUiScale(uiScale)
                        dispatch(SettingsMessage.OnTextZoomChanged(uiScale))
                    }
                }
                is SettingsContract.Event.OnTextZoomIn -> {
                    val settings = state().settings ?: return
                    // Same order as zooming out: compute from the current state, save, then
                    // dispatch. A scale of 1.0 becomes 1.1, then 1.21.
                    val uiScale = settings.uiScale * 1.1f
                    scope.launch {
                        calculator.setUiScale(uiScale)
                        dispatch(SettingsMessage.OnTextZoomChanged(uiScale))
                    }
                }
                is SettingsContract.Event.OnStartUserSexSelection -> dispatch(SettingsMessage.OnUserSexSelectionStarted)
                is SettingsContract.Event.OnSelectUserSex -> scope.launch {
                    // calculator.sexSelection builds the choice for the chosen sex. The reducer
                    // writes that sex and the choice's settings into the user, and keeps the
                    // selection open with this choice.
                    dispatch(
                        SettingsMessage.OnUserSexSelected(intent.userSex, calculator.sexSelection(intent.userSex))
                    )
                }
                is SettingsContract.Event.OnCheckSilentMode -> scope.launch {
                    // The result only sets silentModePermissionGranted; options stay as they are.
                    dispatch(SettingsMessage.OnSilentModeGranted(calculator.requestSilentModePermission()))
                }
                is SettingsContract.Event.OnChangeSilentMode -> scope.launch {
                    // These three branches dispatch nothing themselves; each updater runs inside
                    // the coroutine with this component and this executor.
                    SilentModeUpdater(intent, this@SettingsComponentImpl, this@SettingsExecutor).run()
                }
                is SettingsContract.Event.OnSelectUseHaydhState -> scope.launch {
                    FemaleSettingsUpdater(this@SettingsComponentImpl, intent, this@SettingsExecutor).run()
                }
                is SettingsContract.Event.OnChangeSilentModeForPrayer -> scope.launch {
                    PrayerOffsetSilentUpdater(this@SettingsComponentImpl, this@SettingsExecutor, intent).run()
                }
                is SettingsContract.Event.OnToggleVibration -> scope.launch {
                    // setVibration returns the new choice, which replaces the one in the open sex
                    // selection.
                    dispatch(SettingsMessage.OnSexSettingsChanged(calculator.setVibration(intent.enabled)))
                }
                is SettingsContract.Event.OnIncrementTimeForPrayer -> {
                    // Acts only while the sex selection is open with male settings; otherwise the
                    // tap is dropped. If silent mode is not TurnedOn, or the prayer has no branch
                    // below, the unchanged settings still go to MaleSettingsSaver.
                    val options = state().options
                    if (options !is SettingsSelection.UserSexSelection) return
                    val selection = options.settings
                    if (selection !is SettingsChoice.MaleSettings) return
                    val settings = selection.settings
                    var mode = selection.settings.silentMode
                    if (mode is SilentMode.TurnedOn) {
                        // The cast throws if prayerTimes is not a PrayerTimesExtended. Each prayer
                        // is paired with its own time and the one after it in the chain peek,
                        // reload, latest, snapshot, next, getNextFajr. That pair bounds how far a
                        // Delayed time may move.
                        val times = selection.prayerTimes as PrayerTimesExtended
                        val updated = when (intent.prayerTime) {
                            Prayer.Fajr -> mode.copy(fajr = incrementTime(mode.fajr, times.peek(), times.reload()))
                            Prayer.Dhuhr -> mode.copy(dhuhr = incrementTime(mode.dhuhr, times.reload(), times.latest()))
                            Prayer.Asr -> mode.copy(asr = incrementTime(mode.asr, times.latest(), times.snapshot()))
                            Prayer.Maghrib -> mode.copy(
                                maghrib = incrementTime(mode.maghrib, times.snapshot(), times.next())
                            )
                            Prayer.Isha -> mode.copy(isha = incrementTime(mode.isha, times.next(), times.getNextFajr()))
                            else -> null
                        }
                        if (updated != null) {
                            mode = updated
                        }
                    }
                    val newSettings = settings.copy(silentMode = mode)
                    scope.launch {
                        // Saving runs in its own coroutine, and this branch dispatches no message
                        // itself.
                        MaleSettingsSaver(this@SettingsComponentImpl, newSettings, this@SettingsExecutor).run()
                    }
                }
                is SettingsContract.Event.OnDecrementTimeForPrayer -> {
                    // Same guards as incrementing, but each prayer is paired with the time before
                    // it.
                    val options = state().options
                    if (options !is SettingsSelection.UserSexSelection) return
                    val selection = options.settings
                    if (selection !is SettingsChoice.MaleSettings) return
                    val settings = selection.settings
                    var mode = selection.settings.silentMode
                    if (mode is SilentMode.TurnedOn) {
                        // Fajr's previous time is peek() minus one hour, which gives a limit of 60
                        // / 2 = 30 minutes. Dhuhr's previous time is first(), not peek().
                        val times = selection.prayerTimes as PrayerTimesExtended
                        val updated = when (intent.prayerTime) {
                            Prayer.Fajr -> mode.copy(
                                fajr = decrementTime(mode.fajr, times.peek(), times.peek() - 1.hours)
                            )
                            Prayer.Dhuhr -> mode.copy(dhuhr = decrementTime(mode.dhuhr, times.reload(), times.first()))
                            Prayer.Asr -> mode.copy(asr = decrementTime(mode.asr, times.latest(), times.reload()))
                            Prayer.Maghrib -> mode.copy(
                                maghrib = decrementTime(mode.maghrib, times.snapshot(), times.latest())
                            )
                            Prayer.Isha -> mode.copy(isha = decrementTime(mode.isha, times.next(), times.snapshot()))
                            else -> null
                        }
                        if (updated != null) {
                            mode = updated
                        }
                    }
                    val newSettings = settings.copy(silentMode = mode)
                    scope.launch {
                        MaleSettingsSaver(this@SettingsComponentImpl, newSettings, this@SettingsExecutor).run()
                    }
                }
                is SettingsContract.Event.OnIncrementDurationForPrayer -> {
                    // Duration changes read no prayer times; only the 10 to 40 minute bounds of
                    // the helpers apply.
                    val options = state().options
                    if (options !is SettingsSelection.UserSexSelection) return
                    val selection = options.settings
                    if (selection !is SettingsChoice.MaleSettings) return
                    val settings = selection.settings
                    var mode = selection.settings.silentMode
                    if (mode is SilentMode.TurnedOn) {
                        val updated = when (intent.prayerTime) {
                            Prayer.Fajr -> mode.copy(fajr = incrementDuration(mode.fajr))
                            Prayer.Dhuhr -> mode.copy(dhuhr = incrementDuration(mode.dhuhr))
                            Prayer.Asr -> mode.copy(asr = incrementDuration(mode.asr))
                            Prayer.Maghrib -> mode.copy(maghrib = incrementDuration(mode.maghrib))
                            Prayer.Isha -> mode.copy(isha = incrementDuration(mode.isha))
                            else -> null
                        }
                        if (updated != null) {
                            mode = updated
                        }
                    }
                    val newSettings = settings.copy(silentMode = mode)
                    scope.launch {
                        MaleSettingsSaver(this@SettingsComponentImpl, newSettings, this@SettingsExecutor).run()
                    }
                }
                is SettingsContract.Event.OnDecrementDurationForPrayer -> {
                    // Uses the same guards as the other prayer branches; decrementDuration keeps
                    // each prayer at 10 minutes or more.
                    val options = state().options
                    if (options !is SettingsSelection.UserSexSelection) return
                    val selection = options.settings
                    if (selection !is SettingsChoice.MaleSettings) return
                    val settings = selection.settings
                    var mode = selection.settings.silentMode
                    if (mode is SilentMode.TurnedOn) {
                        val updated = when (intent.prayerTime) {
                            Prayer.Fajr -> mode.copy(fajr = decrementDuration(mode.fajr))
                            Prayer.Dhuhr -> mode.copy(dhuhr = decrementDuration(mode.dhuhr))
                            Prayer.Asr -> mode.copy(asr = decrementDuration(mode.asr))
                            Prayer.Maghrib -> mode.copy(maghrib = decrementDuration(mode.maghrib))
                            Prayer.Isha -> mode.copy(isha = decrementDuration(mode.isha))
                            else -> null
                        }
                        if (updated != null) {
                            mode = updated
                        }
                    }
                    val newSettings = settings.copy(silentMode = mode)
                    scope.launch {
                        MaleSettingsSaver(this@SettingsComponentImpl, newSettings, this@SettingsExecutor).run()
                    }
                }
                is SettingsContract.Event.OnSexSettingsChanged -> {
                    // Reads the stored user from preferences, and with none stored nothing is
                    // dispatched or saved. The state is updated before the user is written back,
                    // and toSettingsModel looks up the prayer method in the database for male
                    // settings.
                    val settings = intent.sexSettings
                    scope.launch {
                        val user = getAppUser(dataStoreHolder)
                        if (user != null) {
                            val updatedUser = user.copy(sexSettings = settings)
                            dispatch(SettingsMessage.OnSexSettingsChanged(updatedUser.toSettingsModel(database)))
                            dataStoreHolder.setAppUser(updatedUser)
                        }
                    }
                }

                is SettingsContract.Event.IntentLanguageChanged ->
                    scope.launch {
                        // Unlike OnLanguageSelected, this also refreshes calculator after saving
                        // the language. It dispatches only when both calls have finished.
                        val user = calculator.setLanguage(intent.language)
                        calculator.refresh()
                        dispatch(SettingsMessage.OnUserReloaded(user))
                    }

                // Reports the FCM token together with the device and build details.
                SettingsContract.Event.SendDeviceInfo ->
                    scope.launch {
                        val fcmToken = getFcmToken(dataStoreHolder)
                        // Four labelled lines joined with newline separators. If getFcmToken
                        // returns null, the string template inserts it as the text null.
                        val deviceInfo =
                            "Fcm token: $fcmToken " +
                                "\nDevice name: ${getDeviceName()}" +
                                " \nVersion: ${getVersionName()}" +
                                " \nVersion code: ${getVersionCode()}"
                        // The text goes to calculator.updateMetadata; no message follows, so the
                        // state does not change.
                        calculator.updateMetadata(deviceInfo)
                    }

                // SettingsContract has no region or reminder-time event and AppUser no region or
                // topic, so these two branches of the older executor are kept only as text.
                /*
                is SettingsContract.Event.OnRegionChanged ->
                    scope.launch {
                        // Without a stored user the region change is dropped and nothing is saved,
                        // refreshed or subscribed.
                        val user = getAppUser(dataStoreHolder) ?: return@launch
                        val updatedUser = user.copy(region = intent.region)
                        // The user is saved before the repository learns the region, and the topic
                        // is subscribed only after refresh completes.
                        dataStoreHolder.setAppUser(updatedUser)
                        prayerRepository.updateRegion(intent.region)
                        prayerRepository.refresh()
                        subscribeToTopic(updatedUser.topic)
                        dispatch(SettingsMessage.OnUserReloaded(updatedUser))
                    }

                is SettingsContract.Event.OnReminderTimeChanged ->
                    scope.launch {
                        saveReminderTime(dataStoreHolder, intent.reminderTime)
                        // Same order as the language change: persist, refresh, then update state.
                        prayerRepository.refresh()
                        dispatch(SettingsMessage.OnReminderTimeUpdated(intent.reminderTime))
                    }
                */

                // OnClickAppVersion, OnSelectNotifyJuma and OnSelectUserSexSettings change nothing here.
                else -> Unit
            }
        }
    }

    /**
     * Every message yields a new State by copy. Messages that change settings use settings?.copy,
     * so settings stays null if the initial load has not arrived. The when has no else, so each
     * new SettingsMessage needs a branch here before this compiles.
     */
    private object SettingsReducer : Reducer<SettingsContract.State, SettingsMessage> {

        /**
         * OnInitialDataLoaded replaces settings whole, along with contacts and socials, and leaves
         * options untouched. Messages that end a choice set options to None.
         */
        override fun SettingsContract.State.reduce(msg: SettingsMessage): SettingsContract.State =
            when (msg) {
                is SettingsMessage.OnInitialDataLoaded ->
                    copy(
                        settings = SettingsData(
                            user = msg.user,
                            appTheme = msg.appTheme,
                            place = msg.place,
                            method = msg.method,
                            quranBook = msg.quranBook,
                            quranReciter = msg.quranReciter,
                            dhikrCount = msg.dhikrCount,
                            dhikrColor = msg.dhikrColor,
                            appVersion = msg.appVersion,
                            extraPermissions = msg.extraPermissions,
                            isWidgetAvailable = msg.isWidgetAvailable,
                            widgetColor = msg.widgetColor,
                            uiScale = msg.uiScale,
                            silentModePermissionGranted = msg.silentModePermissionGranted
                        ),
                        contacts = msg.contacts,
                        socials = msg.socials
                    )
                is SettingsMessage.OnLanguageOptionOpened -> copy(
                    options = SettingsSelection.LanguageSelection(msg.selected, msg.languages)
                )
                is SettingsMessage.OnAppThemesOpened -> copy(
                    options = SettingsSelection.AppThemeSelection(msg.selected, msg.themes)
                )
                is SettingsMessage.OnAppThemeSelected -> copy(
                    settings = settings?.copy(appTheme = msg.theme),
                    options = SettingsSelection.None
                )
                // Dismissing only clears options; settings keep any changes already saved.
                SettingsMessage.OnOptionDismissed -> copy(options = SettingsSelection.None)
                is SettingsMessage.OnUserReloaded -> copy(
                    settings = settings?.copy(user = msg.newUser),
                    options = SettingsSelection.None
                )
                is SettingsMessage.OnExtraPermissionsShown -> copy(options = SettingsSelection.ExtraPermissions(msg.permissions))
                is SettingsMessage.OnExtraPermissionOpened -> copy(
                    settings = settings?.copy(extraPermissions = settings.extraPermissions.filterNot { it == msg.permission }),
                    options = SettingsSelection.None
                )
                is SettingsMessage.OnWidgetColorSelectionShown -> copy(options = SettingsSelection.WidgetColorSelection(msg.color))
                is SettingsMessage.OnWidgetColorChanged ->
                    copy(
                        settings = settings?.copy(widgetColor = WidgetColor.Custom(msg.color)),
                        options = (options as? SettingsSelection.WidgetColorSelection)?.copy(msg.color) ?: options
                    )
                is SettingsMessage.OnEditTextZoomShown -> copy(options = SettingsSelection.TextZoomEdit)
                is SettingsMessage.OnTextZoomChanged -> copy(settings = settings?.copy(uiScale = msg.uiScale))
                // The sex selection opens with no choice. OnUserSexSelected then fills it, and
                // OnSexSettingsChanged replaces the choice while the selection stays open.
                SettingsMessage.OnUserSexSelectionStarted -> copy(
                    options = SettingsSelection.UserSexSelection(SettingsChoice.None)
                )
                is SettingsMessage.OnUserSexSelected -> copy(
                    settings = settings?.copy(
                        user = settings.user.copy(userSex = msg.userSex, sexSettings = msg.sexSelection.settings)
                    ),
                    options = SettingsSelection.UserSexSelection(msg.sexSelection)
                )
                is SettingsMessage.OnSexSettingsChanged -> copy(
                    options = SettingsSelection.UserSexSelection(msg.sexSettings)
                )
                is SettingsMessage.OnSelectionReset -> copy(options = SettingsSelection.None)
                is SettingsMessage.OnSilentModeGranted -> copy(
                    settings = settings?.copy(silentModePermissionGranted = msg.granted)
                )
            }
    }

    /**
     * Messages from the executor to the reducer. OnSelectionReset is abstract, so the reducer's
     * is-check matches any subclass of it. The others are data classes or data objects and compare
     * by value.
     */
    internal sealed interface SettingsMessage {

        data class OnAppThemesOpened(val selected: Theme, val themes: List<Theme>) : SettingsMessage

        data class OnExtraPermissionOpened(val permission: DeviceExtraPermission) : SettingsMessage

        data class OnLanguageOptionOpened(val selected: Language, val languages: List<Language>) : SettingsMessage

        data class OnExtraPermissionsShown(val permissions: List<DeviceExtraPermission>) : SettingsMessage

        data class OnEditTextZoomShown(val uiScale: Float) : SettingsMessage

        data class OnTextZoomChanged(val uiScale: Float) : SettingsMessage

        data class OnSilentModeGranted(val granted: Boolean) : SettingsMessage

        data object OnUserSexSelectionStarted : SettingsMessage

        data class OnAppThemeSelected(val theme: Theme) : SettingsMessage

        data object OnOptionDismissed : SettingsMessage

        /**
         * The reducer always stores this as WidgetColor.Custom; no message here sets Default.
         */
        data class OnWidgetColorChanged(val color: Long) : SettingsMessage

        data class OnWidgetColorSelectionShown(val color: Long?) : SettingsMessage

        data class OnUserReloaded(val newUser: AppUser) : SettingsMessage

        /**
         * sexSelection is the whole choice; the reducer copies its settings into the user's
         * sexSettings.
         */
        data class OnUserSexSelected(val userSex: Gender, val sexSelection: SettingsChoice) : SettingsMessage

        data class OnSexSettingsChanged(val sexSettings: SettingsChoice) : SettingsMessage

        abstract class OnSelectionReset : SettingsMessage

        /**
         * Carries every value the screen needs at once. The reducer packs most of them into
         * SettingsData and keeps contacts and socials beside it in State.
         */
        data class OnInitialDataLoaded(
            val user: AppUser,
            val appTheme: Theme,
            val place: UserPlace,
            val method: PrayerMethod,
            val quranBook: Reciter2?,
            val quranReciter: QuranReciter?,
            val dhikrColor: Long,
            val dhikrCount: Int,
            val contacts: List<AppContact>,
            val socials: List<AppContact>,
            val appVersion: String,
            val extraPermissions: List<DeviceExtraPermission>,
            val isWidgetAvailable: Boolean,
            val widgetColor: WidgetColor,
            val uiScale: Float,
            val silentModePermissionGranted: Boolean
        ) : SettingsMessage
    }
}
