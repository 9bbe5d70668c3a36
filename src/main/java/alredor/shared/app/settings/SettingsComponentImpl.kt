package alredor.shared.app.settings

import app.broadcast.ComponentContext
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import app.quran.Database
import app.settings.AppInfo
import kotlinx.coroutines.launch
import alredor.shared.app.settings.SettingsStore.SettingsEffect
import alredor.shared.app.settings.SettingsStore.SettingsIntent
import alredor.shared.app.settings.SettingsStore.SettingsState
import notifications.subscribeToTopic
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import prayer.PrayerRepository
import prefs.getFcmToken
import prefs.getUser
import prefs.saveLanguage
import prefs.saveReminderTime
import prefs.saveUser
import app.prefs.PrefsStore

/**
 * Default implementation of [SettingsView].
 */
class SettingsComponentImpl(
    componentContext: ComponentContext,
    dependencies: SettingsView.SettingsDependencies,
    private val navigateBack: () -> Unit,
) : SettingsView, ComponentContext by componentContext, KoinComponent {

    private val storeFactory: StoreFactory = dependencies.storeFactory

    private val dataStoreHolder: PrefsStore by inject()

    private val database: Database by inject()

    private val prayerRepository: PrayerRepository by inject()

    /**
     * getStore keeps the store in the instance keeper, so it is created once and outlives
     * recreation of this component while the keeper lives.
     */
    private val store =
        instanceKeeper.getStore {
            object : SettingsStore, Store<SettingsIntent, SettingsState, SettingsEffect> by storeFactory.create(
                name = "SettingsStore",
                initialState = SettingsState(null),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = this@SettingsComponentImpl::DefaultSettingsExecutor,
                reducer = SettingsReducer,
            ) {}
        }

    override val settings: Value<SettingsView.SettingsModel> = store.asValue().map(stateToModelMapper)

    private inner class DefaultSettingsExecutor :
        CoroutineExecutor<SettingsIntent, Unit, SettingsState, SettingsMessage, SettingsEffect>() {
        // The bootstrapper's Unit action is ignored, so nothing is loaded on start and settings
        // stays null until an intent dispatches a message.
        override fun executeAction(
            action: Unit,
            getState: () -> SettingsState,
        ) = Unit

        override fun executeIntent(
            intent: SettingsIntent,
            getState: () -> SettingsState,
        ) {
            when (intent) {
                is SettingsIntent.OnSexSettingsChanged -> {
                    val settings = intent.sexSettings
                    scope.launch {
                        val user = getUser(dataStoreHolder.get())
                        if (user != null) {
                            val updatedUser = user.copy(sexSettings = settings)
                            // The new choice is dispatched before saving, so the screen updates
                            // even if saveUser then fails. Without a stored user the change is
                            // dropped.
                            dispatch(SettingsMessage.OnSexSettingsChanged(updatedUser.toSettingsModel(database)))
                            saveUser(dataStoreHolder.get(), updatedUser)
                        }
                    }
                }

                is SettingsIntent.IntentLanguageChanged ->
                    scope.launch {
                        saveLanguage(dataStoreHolder.get(), intent.language)
                        // Refresh runs after the language is saved so the repository rebuilds with
                        // it. The message is dispatched only once refresh returns.
                        prayerRepository.refresh()
                        dispatch(SettingsMessage.OnLanguageUpdated(intent.language))
                    }

                // Reports the FCM token together with the device and build details.
                SettingsIntent.SendDeviceInfo ->
                    scope.launch {
                        val fcmToken = getFcmToken(dataStoreHolder.get())
                        val deviceInfo =
                            "Fcm token: $fcmToken " +
                                "\nDevice name: ${AppInfo.getDeviceName()}" +
                                " \nVersion: ${AppInfo.getVersionName()}" +
                                " \nVersion code: ${AppInfo.getVersionCode()}"
                        prayerRepository.updateMetadata(deviceInfo)
                    }

                is SettingsIntent.OnRegionChanged ->
                    scope.launch {
                        // Without a stored user the region change is dropped and nothing is saved,
                        // refreshed or subscribed.
                        val user = getUser(dataStoreHolder.get()) ?: return@launch
                        val updatedUser = user.copy(region = intent.region)
                        // The user is saved before the repository learns the region, and the topic
                        // is subscribed only after refresh completes.
                        saveUser(dataStoreHolder.get(), updatedUser)
                        prayerRepository.updateRegion(intent.region)
                        prayerRepository.refresh()
                        subscribeToTopic(updatedUser.topic)
                        dispatch(SettingsMessage.OnUserUpdated(updatedUser))
                    }

                is SettingsIntent.OnReminderTimeChanged ->
                    scope.launch {
                        saveReminderTime(dataStoreHolder.get(), intent.reminderTime)
                        // Same order as the language change: persist, refresh, then update state.
                        prayerRepository.refresh()
                        dispatch(SettingsMessage.OnReminderTimeUpdated(intent.reminderTime))
                    }

                else -> Unit
            }
        }
    }
}
