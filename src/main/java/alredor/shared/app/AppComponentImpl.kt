package alredor.shared.app

import db.observeFirstRecord
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import prefs.isPromptDue
import prefs.observeLanguage
import prefs.observeTextScale
import prefs.observeTheme
import prefs.observeUser
import shared.checkPromptEligibility

class AppComponentImpl : AppComponent {

    @Serializable
    sealed interface Configuration {

        @Serializable
        data object Dashboard : Configuration
    }

    // Starts the background jobs that keep the app-wide state in sync
    inner class ActionHandler {

        init {
            // These three calls run one after another in this coroutine, so refreshAll starts only
            // after scheduling returns, while the other launches run independently.
            scope.launch {
                navigator.scheduleNotificationsAndUpdateWidgets()
                navigator.refreshAll()
                navigator.startAll()
            }

            scope.launch {
                resources.fetchArtwork(profile.countryCode)
            }

            scope.launch {
                // distinctUntilChanged drops repeated equal themes, so only real changes are
                // dispatched.
                network.prefsStore.observeTheme().distinctUntilChanged().collectLatest { theme ->
                    dispatchMessage(Message.OnAppThemeChanged(theme))
                }
            }

            scope.launch {
                network.prefsStore.observeLanguage().distinctUntilChanged().collectLatest { language ->
                    dispatchMessage(Message.OnLanguageChanged(language))
                }
            }

            scope.launch {
                network.prefsStore.observeTextScale().distinctUntilChanged().collectLatest { scale ->
                    dispatchMessage(Message.OnTextZoomChanged(scale))
                }
            }

            scope.launch {
                authState.session.observeFirstRecord().collectLatest {
                    // Nothing is dispatched while storeState.isRunning() is true.
                    if (checkPromptEligibility(network, authState) && !storeState.isRunning()) {
                        dispatchMessage(Message.OnNewlySubscribed)
                        resources.getQueue()
                    }
                }
            }

            scope.launch {
                // With no distinctUntilChanged here, every user emission is re-checked, not only
                // changes.
                network.prefsStore.observeUser().collectLatest { user ->
                    if (user != null && user.isPremiumGifted() && !storeState.isRunning()) {
                        dispatchMessage(Message.OnNewlySubscribed)
                        resources.getQueue()
                    }
                }
            }

            scope.launch {
                // Waits two seconds, then reads isPromptDue once; later changes to the prompt
                // state are not observed here.
                delay(2_000)
                dispatchMessage(Message.OnNewsShown(network.prefsStore.isPromptDue()))
            }
        }
    }
}
